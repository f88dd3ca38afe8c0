/*
 * Shared constants for push messaging: the server endpoint, the sender project, and the bundle
 * keys that GCMIntentService reads and forwards.
 */
package de.com.ixletec.tapetenwechsel.common.gcm;

public interface Config {

  String APP_SERVER_URL =
      "http://localhost/gcm/gcm.php?shareRegId=1";

  // Google Project Number
  String GOOGLE_PROJECT_ID = "YOUR_GOOGLE_PROJECT_ID";

  String MESSAGE_KEY   = "message";
  String CLIENT_ACTION_KEY = "client_action";
  String LINKABLE_ID_KEY   = "linkable_id";

}

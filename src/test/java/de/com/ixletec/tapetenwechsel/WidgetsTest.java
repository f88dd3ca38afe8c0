/*
 * Checks smaller widgets and helpers on a bare Activity built in setUp: typing on the NumPadView,
 * the texts, fonts and action of OneButtonsDialog, picture scaling and rotation in
 * MediaUploadService, the paging switch of SwipableDisabableViewPager, WindowUtils screen size and
 * SimpleTextWatcher. The upload helper starts the service the way the app does and waits for its
 * result broadcast. The PhoneBitmap shadow makes compressing a recycled bitmap throw, as a device
 * would, so the upload test catches a bitmap recycled before it is saved.
 */
package de.com.ixletec.tapetenwechsel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.SystemClock;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import de.com.ixletec.tapetenwechsel.common.utils.SwipableDisabableViewPager;
import de.com.ixletec.tapetenwechsel.common.utils.WindowUtils;
import de.com.ixletec.tapetenwechsel.framework.utils.SimpleTextWatcher;
import de.com.ixletec.tapetenwechsel.services.MediaUploadService;
import de.com.ixletec.tapetenwechsel.ui.custom_views.NumPadView;
import de.com.ixletec.tapetenwechsel.ui.dialogs.OneButtonsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLegacyBitmap;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity without the app harness is enough here, because each widget inflates
        // its own layout.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void numPadAppendsDigitsAndBackspaceRemovesTheLast() {
        NumPadView numPad = new NumPadView(activity);
        EditText input = new EditText(activity);
        numPad.setInputEditText(input);
        numPad.findViewById(R.id.numpad_btn_4).performClick();
        numPad.findViewById(R.id.numpad_btn_2).performClick();
        // 4 then 2 gives "42", and one backspace leaves "4".
        numPad.findViewById(R.id.numpad_btn_backspace).performClick();
        assertEquals("4", input.getText().toString());
        numPad.findViewById(R.id.numpad_btn_backspace).performClick();
        // The second backspace runs on an empty field and leaves it empty without error.
        numPad.findViewById(R.id.numpad_btn_backspace).performClick();
        assertEquals("", input.getText().toString());
    }

    @Test
    public void oneButtonDialogShowsItsTextsInTheirFontsAndRunsTheAction() {
        AtomicReference<String> ran = new AtomicReference<>();
        OneButtonsDialog dialog = new OneButtonsDialog(activity, "Titel", "Nachricht", "OK", () -> ran.set("ok"));
        dialog.show();
        TextView title = dialog.findViewById(R.id.txtDialogOneTitle);
        TextView button = dialog.findViewById(R.id.txtDialogOneBtnOk);
        assertEquals("Titel", title.getText().toString());
        assertEquals("Nachricht", ((TextView) dialog.findViewById(R.id.txtDialogOneMessage)).getText().toString());
        assertEquals("OK", button.getText().toString());
        // Typefaces are loaded from the asset paths of the font files. The title uses the bold
        // face and the button uses the semibold one.
        assertEquals("fonts/SourceSansPro-Bold.otf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/SourceSansPro-Semibold.otf", shadowOf(button.getTypeface()).getFontDescription().getFamilyName());

        button.performClick();
        assertEquals("ok", ran.get());
        // The click runs the action and dismisses the dialog.
        assertFalse(dialog.isShowing());
        OneButtonsDialog again = new OneButtonsDialog(activity, "", "", "");
        again.show();
        // The second dialog gets the very same Typeface instance, so a loaded font is reused.
        assertSame("each font is loaded once", title.getTypeface(), ((TextView) again.findViewById(R.id.txtDialogOneTitle)).getTypeface());
    }

    /** Runs MediaUploadService on a picture file as startService would; answers its BMP_ACTION broadcast. */
    private Intent upload(String fileUrl, int type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AtomicReference<Intent> result = new AtomicReference<>();
        // The receiver is registered before the service runs, so the broadcast cannot be missed.
        MediaUploadService.registerBroadcast(app, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result.set(intent);
            }
        });
        MediaUploadService.startService(app, fileUrl, type);
        Intent started = shadowOf(app).getNextStartedService();
        // Robolectric only records started services, so the test builds the recorded intent into a
        // service and runs one start command.
        Robolectric.buildService(MediaUploadService.class, started).create().startCommand(0, 1);
        AppHarness.waitFor(() -> result.get() != null);
        return result.get();
    }

    /** As a phone's Bitmap: a recycled bitmap can't be compressed (Robolectric's legacy one can). */
    @Implements(Bitmap.class)
    public static class PhoneBitmap extends ShadowLegacyBitmap {
        @Implementation
        @Override
        protected boolean compress(Bitmap.CompressFormat format, int quality, OutputStream stream) {
            // Robolectric's legacy bitmap would compress even after recycle. Throwing here exposes
            // code that recycles a bitmap before saving it.
            if (isRecycled()) {
                throw new IllegalStateException("Can't compress a recycled bitmap");
            }
            return super.compress(format, quality, stream);
        }
    }

    @Test
    @Config(shadows = PhoneBitmap.class)
    public void mediaUploadScalesThePictureToItsTypeWidth() throws Exception {
        File picture = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent result = upload("file://" + picture.getPath(), MediaUploadService.USER_PHOTO);
        // With a default of false, this passes only if the service explicitly reports success.
        assertTrue(result.getBooleanExtra(MediaUploadService.SUCCESS_EXTRA, false));
        Bitmap scaled = BitmapFactory.decodeFile(result.getStringExtra(MediaUploadService.URL_EXTRA));
        // 1280x720 is scaled to the 640 width of USER_PHOTO, and the height keeps the ratio: 720 *
        // 640 / 1280 = 360.
        assertEquals(640, scaled.getWidth());
        assertEquals(360, scaled.getHeight());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent same = upload("file://" + picture.getPath(), MediaUploadService.USER_PHOTO);
        assertTrue("a picture as wide as its type's width is saved", same.getBooleanExtra(MediaUploadService.SUCCESS_EXTRA, false));
        Bitmap kept = BitmapFactory.decodeFile(same.getStringExtra(MediaUploadService.URL_EXTRA));
        // A picture already 640 wide is saved at its own size.
        assertEquals(new Point(640, 480), new Point(kept.getWidth(), kept.getHeight()));

        MediaUploadService service = new MediaUploadService();
        // orientation is a static field the method reads, so it is set before the call and reset
        // afterwards to keep it from affecting other calls.
        MediaUploadService.orientation = ExifInterface.ORIENTATION_ROTATE_90;
        Bitmap turned = service.getScaledAndRotatedByType(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888), MediaUploadService.UPLOAD_PHOTO);
        // 270x480 matches first scaling to width 480 (480x270) and then turning by 90 degrees.
        assertEquals(new Point(270, 480), new Point(turned.getWidth(), turned.getHeight()));
        MediaUploadService.orientation = ExifInterface.ORIENTATION_NORMAL;
        Bitmap upright = service.getScaledAndRotatedByType(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888), MediaUploadService.USER_PHOTO);
        // The returned bitmap is not recycled, so the caller can still compress it.
        assertFalse("the result is kept", upright.isRecycled());

        // Robolectric decodes even invalid image data by default. Turning that off makes a missing
        // file yield no bitmap, as on a phone.
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as a phone: no picture from a missing file
        Intent missing = upload("file:///no/such/photo.png", MediaUploadService.UPLOAD_PHOTO);
        // With a default of true, this passes only if the service explicitly reports failure.
        assertFalse(missing.getBooleanExtra(MediaUploadService.SUCCESS_EXTRA, true));
    }

    @Test
    public void pagerIgnoresSwipesUntilPagingIsEnabled() {
        SwipableDisabableViewPager pager = new SwipableDisabableViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }
        });
        MotionEvent down = MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0);
        // While paging is disabled the pager does not consume the touch, and enabling it makes the
        // same event consumed.
        assertFalse(pager.onTouchEvent(down));
        pager.setPagingEnabled(true);
        assertTrue(pager.onTouchEvent(down));
    }

    @Test
    public void screenSizeIsTheDisplaysOrZeroWithoutContext() {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(new Point(metrics.widthPixels, metrics.heightPixels), WindowUtils.getScreenSize(activity));
        // A null context gives the point (0, 0) instead of an exception.
        assertEquals(new Point(0, 0), WindowUtils.getScreenSize(null));
    }

    @Test
    public void simpleTextWatcherHearsTheTextChange() {
        AtomicReference<String> after = new AtomicReference<>();
        EditText input = new EditText(activity);
        input.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int changed) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                after.set(s.toString());
            }
        });
        input.setText("Umzug");
        // setText notifies afterTextChanged synchronously, so the value is there right after the
        // call.
        assertEquals("Umzug", after.get());
    }
}

package de.com.ixletec.tapetenwechsel.framework.parsers.abs;

import com.monkeytechy.framework.caches.BaseCache;
import com.monkeytechy.framework.serverapi.params.ParamBuilder;

import de.com.ixletec.tapetenwechsel.framework.caches.TaskCache;
import de.com.ixletec.tapetenwechsel.framework.models.Task;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns JSON into models of type T. Each object is held by its id, so parsing the same id again
 * fills the object already held (tasks through TaskCache) and keeps what only the app set on it.
 */
public abstract class GeneralParser<T> {

    @SuppressWarnings("unchecked")
    private final Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];

    @SuppressWarnings("unchecked")
    private final BaseCache<T> cache = type == Task.class
            ? (BaseCache<T>) TaskCache.getInstance() : new BaseCache<T>();

    public abstract T parseToSingle(JSONObject jo) throws JSONException, InstantiationException,
            IllegalAccessError;

    public List<T> parseToList(JSONArray ja) throws JSONException, InstantiationException {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < ja.length(); i++) {
            list.add(parseToSingle(ja.getJSONObject(i)));
        }
        return list;
    }

    /**
     * The object held for jo's "id", or a new one with that id, held from then on.
     */
    protected T getObjectFromCache(JSONObject jo) throws JSONException, InstantiationException {
        long id = jo.getLong("id");
        T object = cache.get(id);
        if (object == null) {
            try {
                object = type.newInstance();
                type.getMethod("setId", long.class).invoke(object, id);
            } catch (ReflectiveOperationException e) {
                throw new InstantiationException(e.toString());
            }
            cache.put(id, object);
        }
        return object;
    }

    /**
     * An absent or null value gives the text "null".
     */
    protected String safeParseString(JSONObject jo, String key) {
        return String.valueOf(jo.opt(key));
    }

    protected int safeParseInt(JSONObject jo, String key) {
        return jo.optInt(key);
    }

    protected Boolean safeParseBoolean(JSONObject jo, String key) {
        return jo.optBoolean(key);
    }

    /**
     * Reads the format that ParamBuilder.addDate sends; null when absent or unreadable.
     */
    protected Date safeParseDate(JSONObject jo, String key) {
        try {
            return new SimpleDateFormat(ParamBuilder.DATE_FORMAT, Locale.US).parse(jo.optString(key));
        } catch (ParseException e) {
            return null;
        }
    }
}

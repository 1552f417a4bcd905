/*
 * Provides one shared Gson instance, built at class initialization. Its naming strategy maps any
 * Java field called id to the JSON name detailId when writing and reading, and every other field
 * keeps its Java name.
 */
package obtatia.cn.eyetest.utils;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Field;

public class GsonUtil {
    private static Gson gson;

    static {
        gson = new GsonBuilder().setFieldNamingStrategy(new MenuTreeFieldNamingStrategy()).create();
    }

    public static Gson getGson() {
        return gson;
    }

    private static class MenuTreeFieldNamingStrategy implements FieldNamingStrategy {
        @Override
        public String translateName(Field field) {
            if ("id".equals(field.getName())) {
                return "detailId";
            } else {
                return field.getName();
            }
        }
    }
}

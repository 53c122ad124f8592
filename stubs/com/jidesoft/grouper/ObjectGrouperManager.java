// Stand-in for the commercial grid library's ObjectGrouperManager: groupers registered by type and
// context.
package com.jidesoft.grouper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ObjectGrouperManager {

    private static final Map<List<Object>, ObjectGrouper> GROUPERS = new HashMap<>();

    public static void registerGrouper(Class<?> type, ObjectGrouper grouper, GrouperContext context) {
        GROUPERS.put(Arrays.asList(type, context), grouper);
    }

    public static ObjectGrouper getGrouper(Class<?> type, GrouperContext context) {
        return GROUPERS.get(Arrays.asList(type, context));
    }
}

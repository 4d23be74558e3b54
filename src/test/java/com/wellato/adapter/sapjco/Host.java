/*
 * Gives the tests the host's role: connections and input maps built from JSON, and exploring
 * through the @Explore annotations. explore checks that the group's @GroupType lists the child
 * type. It then finds the one method matching both types, fills its parameters with the connection
 * or the group, and unwraps reflection failures so tests see the explorer's own exception.
 */
package com.wellato.adapter.sapjco;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.meta.Explore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Does the host's part for the tests: connections and input maps from JSON, explores through the annotations. */
final class Host {

    private Host() {
    }

    static SapJCoConnectionManager connection(String json) {
        return new Gson().fromJson(json, SapJCoConnectionManager.class);
    }

    static SapJCoConnectionManager passwordConnection() {
        // Gson's fromJson accepts these unquoted keys and single-quoted strings. Fields left out,
        // such as the portal settings, stay null.
        return connection("{serverName: 'Stand-in SAP', clientId: '100', language: 'EN', loginType: 'NON-SSO-LOGIN',"
                + " username: 'DEVELOPER', password: 'Welcome1'}");
    }

    static Map<String, Object> input(String json) {
        // JSON numbers in the map come back as Double.
        return new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
    }

    /** Calls the @Explore method for this child under the group, which must list the child in its @GroupType. */
    @SuppressWarnings("unchecked")
    static <T> List<T> explore(SapJCoConnectionManager connection, Object group, Class<T> child) throws Exception {
        // The group's class must carry @GroupType, and this assertion fails before any search when
        // the child type is not listed there.
        assertTrue(Arrays.asList(group.getClass().getAnnotation(GroupType.class).children()).contains(child));
        for (Method method : SapJCoMetadataExplorer.class.getMethods()) {
            Explore explore = method.getAnnotation(Explore.class);
            if (explore != null && explore.onGroupType() == group.getClass() && explore.forChild() == child) {
                // A parameter gets the connection when its type accepts it and the group
                // otherwise. Matched methods therefore take only these two kinds of argument.
                Object[] args = Arrays.stream(method.getParameterTypes())
                        .map(type -> type.isInstance(connection) ? connection : group).toArray();
                try {
                    return (List<T>) method.invoke(new SapJCoMetadataExplorer(), args);
                } catch (InvocationTargetException e) {
                    // Unwrapping means a test sees the explorer's own exception rather than the
                    // reflection wrapper.
                    throw (Exception) e.getCause();
                }
            }
        }
        // When no method matches both the group and the child type, an AssertionError fails the
        // test.
        throw new AssertionError("No @Explore for " + child.getSimpleName() + " under " + group.getClass().getSimpleName());
    }

    static List<String> names(List<?> items) {
        // getName is used here, not the display name.
        return items.stream().map(item -> ((AbstractSapJCoEntity) item).getName()).collect(Collectors.toList());
    }
}

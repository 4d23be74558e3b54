/*
 * Example: plays the host, the adapter runtime that loads this plug-in. It builds the connection from a file,
 * explores and describes through SapJCoMetadataExplorer's annotated methods, and invokes the services'
 * @Invoke methods with one Context for the whole run. Commands come from standard input, one a line:
 *   explore
 *   invoke NAME JSON     (NAME is LOGIN, LOGOUT or a function's name; JSON is the input map)
 */
package example;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.wellato.adapter.annotations.Adapter;
import com.wellato.adapter.annotations.group.GroupType;
import com.wellato.adapter.annotations.meta.Explore;
import com.wellato.adapter.annotations.service.DescribeService;
import com.wellato.adapter.annotations.service.Headers;
import com.wellato.adapter.annotations.service.Invoke;
import com.wellato.adapter.annotations.service.ServiceType;
import com.wellato.adapter.exception.DataAdapterException;
import com.wellato.adapter.model.Context;
import com.wellato.adapter.sapjco.AbstractSapJCoEntity;
import com.wellato.adapter.sapjco.AbstractService;
import com.wellato.adapter.sapjco.BAPIFunction;
import com.wellato.adapter.sapjco.SapJCoAdapter;
import com.wellato.adapter.sapjco.SapJCoConnectionManager;
import com.wellato.adapter.sapjco.SapJCoLogin;
import com.wellato.adapter.sapjco.SapJCoLogout;
import com.wellato.adapter.sapjco.SapJCoMetadataExplorer;
import com.wellato.adapter.sapjco.core.SSOHeader;
import com.wellato.adapter.sapjco.service.metadata.SapJCoDataset;
import com.wellato.adapter.sapjco.service.metadata.SapJCoParam;
import com.wellato.adapter.sapjco.service.metadata.SapJCoRecord;
import standin.SsoPortal;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Every command in one run reuses the same explorer, Context, Gson and connection. Any state a
 * service keeps in the Context therefore carries over from one invoke to the next.
 */
public final class ExampleHost {

    private final SapJCoMetadataExplorer explorer = new SapJCoMetadataExplorer();

    private final Context session = new Context();

    private final Gson gson = new Gson();

    /**
     * The connection is read once in main. It is offered as a candidate argument to every explore,
     * describe and invoke call.
     */
    private final SapJCoConnectionManager connection;

    private ExampleHost(SapJCoConnectionManager connection) {
        this.connection = connection;
    }

    public static void main(String[] args) throws Exception {
        // This relies on SapJCoAdapter carrying @Adapter at run time. getAnnotation returns null
        // when the annotation is absent.
        Adapter adapter = SapJCoAdapter.class.getAnnotation(Adapter.class);
        System.out.println(adapter.name() + ": " + adapter.description());
        SapJCoConnectionManager connection;
        // The file path comes from the first argument and defaults to example/connection.json.
        // Gson fills the connection's fields by name. The try-with-resources block closes the
        // reader before any command runs.
        try (Reader reader = Files.newBufferedReader(Path.of(args.length > 0 ? args[0] : "example/connection.json"))) {
            connection = new Gson().fromJson(reader, SapJCoConnectionManager.class);
        }
        // The SSO portal starts only when loginType is exactly "SSO-LOGIN", and portalPort must
        // then parse as an int. Otherwise portal stays null and nothing is stopped at the end.
        HttpServer portal = "SSO-LOGIN".equals(connection.getLoginType())
                ? SsoPortal.start(Integer.parseInt(connection.getPortalPort())) : null;
        ExampleHost host = new ExampleHost(connection);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        try {
            // Reading stops at end of input, where readLine returns null. Blank lines and lines
            // beginning with # are skipped.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    System.out.println("> " + line);
                    // Trimming first keeps leading spaces from producing an empty first token. The
                    // limit of 3 keeps the JSON whole with its inner spaces. For example, "invoke
                    // F {\"A\": 1}" becomes ["invoke", "F", "{\"A\": 1}"].
                    host.run(line.trim().split("\\s+", 3));
                }
            }
        } finally {
            // Stopping with zero delay runs even when a command throws, so the portal does not
            // outlive the loop.
            if (portal != null) {
                portal.stop(0);
            }
        }
    }

    private void run(String[] command) throws ReflectiveOperationException {
        try {
            if ("explore".equals(command[0])) {
                // The root @Explore method is the one whose onGroupType is Void.class, so it hangs
                // under no parent group. call fills its parameters from the connection.
                Method root = findExplorerMethod(Explore.class, m -> m.onGroupType() == Void.class);
                explore((List<?>) call(explorer, root, connection), "  ");
            } else if ("invoke".equals(command[0]) && command.length > 1) {
                // An invoke given only a name gets "{}", which parses to an empty input map.
                invoke(command[1], command.length > 2 ? command[2] : "{}");
            } else {
                System.out.println("Commands: explore | invoke NAME JSON");
            }
        } catch (InvocationTargetException e) {
            // Reflection wraps whatever the called method throws. Only a DataAdapterException
            // cause is reported, and the loop then goes on with the next line. Any other cause is
            // rethrown and ends main.
            if (!(e.getCause() instanceof DataAdapterException)) {
                throw e;
            }
            DataAdapterException error = (DataAdapterException) e.getCause();
            System.out.println("error " + error.getErrorCode() + ": " + error.getMessage());
        }
    }

    /** Prints each child under its group, explores each group's children in @GroupType order, describes services. */
    private void explore(List<?> children, String indent) throws ReflectiveOperationException {
        // Each child must extend AbstractSapJCoEntity for its display name to print. A class that
        // is neither a group nor a service is only printed.
        for (Object child : children) {
            Class<?> type = child.getClass();
            System.out.println(indent + ((AbstractSapJCoEntity) child).getDisplayName() + "  (" + type.getSimpleName() + ")");
            GroupType group = type.getAnnotation(GroupType.class);
            if (group != null) {
                for (Class<?> childType : group.children()) {
                    // Both the parent's runtime class and the child type must match. For a
                    // SapJCoModule, this calls the SapJCoModule explore method first and the
                    // BAPIFunction one second, following the @GroupType order.
                    Method method = findExplorerMethod(Explore.class,
                            m -> m.onGroupType() == type && m.forChild() == childType);
                    explore((List<?>) call(explorer, method, connection, child), indent + "  ");
                }
            } else if (type.isAnnotationPresent(ServiceType.class)) {
                describe((AbstractService) child, indent + "  ");
            }
        }
    }

    private void describe(AbstractService service, String indent) throws ReflectiveOperationException {
        // The @DescribeService method must name the service's exact runtime class. It fills the
        // service's input and output params in place, and its return value is ignored.
        call(explorer, findExplorerMethod(DescribeService.class, m -> m.onServiceType() == service.getClass()),
                connection, service);
        System.out.println(indent + "in:  " + describe(service.getServiceInputParams()));
        System.out.println(indent + "out: " + describe(service.getServiceOutputParams()));
        // getDeclaredFields sees only fields declared on the service's own class, not inherited
        // ones. setAccessible lets a private @Headers field be read. An empty list prints "-".
        for (Field field : service.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(Headers.class)) {
                field.setAccessible(true);
                List<?> headers = (List<?>) field.get(service);
                System.out.println(indent + "headers: "
                        + (headers.isEmpty() ? "-"
                                : headers.stream().map(h -> ((SSOHeader) h).getName()).collect(Collectors.joining(", "))));
            }
        }
    }

    /**
     * A null list prints "-". A param prints as name:fieldType. A record prints its elements
     * recursively inside braces, and a dataset inside brackets. For example, a dataset T holding a
     * STRING param A prints "T[A:STRING]", and a record R with null elements prints "R{-}".
     */
    private static String describe(List<Object> params) {
        if (params == null) {
            return "-";
        }
        return params.stream().map(param -> {
            if (param instanceof SapJCoParam) {
                return ((SapJCoParam) param).getName() + ":" + ((SapJCoParam) param).getFieldType();
            }
            SapJCoRecord record = (SapJCoRecord) param;
            // SapJCoDataset extends SapJCoRecord, so the record cast also covers datasets. The
            // dataset check then picks the brackets.
            boolean dataset = record instanceof SapJCoDataset;
            return record.getName() + (dataset ? "[" : "{") + describe(record.getElements()) + (dataset ? "]" : "}");
        }).collect(Collectors.joining(", "));
    }

    private void invoke(String name, String json) throws ReflectiveOperationException {
        // Only the exact names LOGIN and LOGOUT select the identity services. Any other name
        // becomes a BAPIFunction with that name.
        AbstractService service = "LOGIN".equals(name) ? new SapJCoLogin()
                : "LOGOUT".equals(name) ? new SapJCoLogout() : new BAPIFunction();
        service.setName(name);
        // Gson turns JSON numbers in the map into Double.
        Map<String, Object> inputMap = gson.fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        // getMethods includes inherited public methods. Each one annotated @Invoke runs with the
        // input map, connection and session matched by type. A null result prints "ok", and
        // anything else prints as JSON.
        for (Method method : service.getClass().getMethods()) {
            if (method.isAnnotationPresent(Invoke.class)) {
                Object result = call(service, method, inputMap, connection, session);
                System.out.println(result == null ? "ok" : gson.toJson(result));
            }
        }
    }

    private <A extends Annotation> Method findExplorerMethod(Class<A> annotationType, Predicate<A> test) {
        // This returns the first public method whose annotation passes the test. getMethods has no
        // fixed order, so the test must single out one method.
        for (Method method : explorer.getClass().getMethods()) {
            A annotation = method.getAnnotation(annotationType);
            if (annotation != null && test.test(annotation)) {
                return method;
            }
        }
        throw new IllegalStateException("The explorer has no " + annotationType.getSimpleName() + " method for this");
    }

    /** Calls the method with the arguments matched to its parameters by type. */
    private static Object call(Object target, Method method, Object... candidates) throws ReflectiveOperationException {
        // Each parameter takes the first candidate that is an instance of its type, so candidate
        // order decides overlaps. A parameter nothing matches stays null, and isInstance never
        // matches a null candidate.
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Object candidate : candidates) {
                if (types[i].isInstance(candidate)) {
                    args[i] = candidate;
                    break;
                }
            }
        }
        return method.invoke(target, args);
    }
}

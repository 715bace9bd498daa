// Stand-in for the host (Minecraft 1.7.10 with Forge), not the real class: only what is called.
package cpw.mods.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EventBus {

    private final List<Object> targets = new ArrayList<Object>();
    private final List<Method> methods = new ArrayList<Method>();

    /** Subscribes every @SubscribeEvent method of the object, kept in priority order. */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            if (m.isAnnotationPresent(SubscribeEvent.class) && m.getParameterTypes().length == 1) {
                int i = 0;
                while (i < methods.size() && priority(methods.get(i)) <= priority(m)) {
                    i++;
                }
                targets.add(i, target);
                methods.add(i, m);
            }
        }
    }

    private static int priority(Method m) {
        return m.getAnnotation(SubscribeEvent.class).priority().ordinal();
    }

    /** Calls each subscriber whose parameter accepts the event, highest priority first. */
    public boolean post(Event event) {
        // Every subscriber runs even after one cancels. Forge skips those without receiveCanceled.
        for (int i = 0; i < methods.size(); i++) {
            Method m = methods.get(i);
            if (m.getParameterTypes()[0].isInstance(event)) {
                try {
                    m.invoke(targets.get(i), event);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event.isCanceled();
    }

    /** Drops every subscription of the object. */
    public void unregister(Object target) {
        for (int i = targets.size() - 1; i >= 0; i--) {
            if (targets.get(i) == target) {
                targets.remove(i);
                methods.remove(i);
            }
        }
    }
}

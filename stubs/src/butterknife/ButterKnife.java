/*
 * Stand-in for ButterKnife 8 (ButterKnife.bind): binds by reflection through the committed
 * <Target>_ViewBinding(Target, View) classes, looked up along the target's superclasses; a class that has
 * none is bound from its own @BindView fields and @OnClick methods, as the processor's binding would.
 */
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public final class ButterKnife {

    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        for (Class<?> cls = target.getClass(); cls != null; cls = cls.getSuperclass()) {
            String name = cls.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            Class<?> binding;
            try {
                binding = Class.forName(name + "_ViewBinding", true, cls.getClassLoader());
            } catch (ClassNotFoundException e) {
                bindAnnotated(cls, target, source);
                continue;
            }
            try {
                Constructor<?> c = binding.getConstructor(cls, View.class);
                return (Unbinder) c.newInstance(target, source);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException("Unable to create binding instance.", cause);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to create binding for " + name, e);
            }
        }
        return Unbinder.EMPTY;
    }

    private static void bindAnnotated(Class<?> cls, Object target, View source) {
        try {
            for (Field f : cls.getDeclaredFields()) {
                BindView b = f.getAnnotation(BindView.class);
                if (b != null) {
                    f.setAccessible(true);
                    f.set(target, Utils.findRequiredViewAsType(source, b.value(), "field '" + f.getName() + "'", f.getType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to bind " + cls.getName(), e);
        }
        for (final Method m : cls.getDeclaredMethods()) {
            OnClick c = m.getAnnotation(OnClick.class);
            for (int id : c == null ? new int[0] : c.value()) {
                m.setAccessible(true);
                Utils.findRequiredView(source, id, "method '" + m.getName() + "'").setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        try {
                            m.invoke(target, m.getParameterCount() == 0 ? new Object[0] : new Object[]{v});
                        } catch (InvocationTargetException e) {
                            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
                        } catch (IllegalAccessException e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
            }
        }
    }
}

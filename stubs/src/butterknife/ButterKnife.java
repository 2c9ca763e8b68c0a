/*
 * Stand-in for ButterKnife 8 (ButterKnife.bind): binds by reflection through the committed
 * <Target>_ViewBinding(Target, View) classes, looked up along the target's superclasses; a class that has
 * none is bound from its own @BindView fields and @OnClick methods, as the processor's binding would.
 * ButterKnife 6 (inject/reset) binds the same way through the committed X$$ViewInjector classes, or from
 * a class's own @InjectView fields and @OnClick methods.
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

    public static void inject(Activity target) {
        inject(target, target.getWindow().getDecorView());
    }

    public static void inject(Object target, View source) {
        injector(target).inject(new Finder(), target, source);
    }

    public static void reset(Object target) {
        injector(target).reset(target);
    }

    @SuppressWarnings("unchecked")
    private static Injector<Object> injector(Object target) {
        Class<?> cls = target.getClass();
        try {
            return (Injector<Object>) Class.forName(cls.getName() + "$$ViewInjector", true, cls.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ClassNotFoundException e) {
            return new Injector<Object>() {
                @Override
                public void inject(Finder finder, Object t, Object source) {
                    for (Class<?> c = cls; c != null && !c.getName().startsWith("android."); c = c.getSuperclass()) {
                        bindAnnotated(c, t, (View) source);
                    }
                }

                @Override
                public void reset(Object t) {
                }
            };
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to inject " + cls.getName(), e);
        }
    }

    /** ButterKnife 6: the view look-ups that X$$ViewInjector classes call. */
    public static class Finder {
        public View findRequiredView(Object source, int id, String who) {
            return Utils.findRequiredView((View) source, id, who);
        }

        @SuppressWarnings("unchecked")
        public <T> T castView(View view, int id, String who) {
            return (T) view;
        }
    }

    /** ButterKnife 6: implemented by the committed X$$ViewInjector classes. */
    public interface Injector<T> {
        void inject(Finder finder, T target, Object source);

        void reset(T target);
    }

    private static void bindAnnotated(Class<?> cls, Object target, View source) {
        try {
            for (Field f : cls.getDeclaredFields()) {
                BindView b = f.getAnnotation(BindView.class);
                InjectView i = f.getAnnotation(InjectView.class);
                if (b != null || i != null) {
                    f.setAccessible(true);
                    f.set(target, Utils.findRequiredViewAsType(source, b != null ? b.value() : i.value(), "field '" + f.getName() + "'", f.getType()));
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

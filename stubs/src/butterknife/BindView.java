/* Stand-in for ButterKnife 8 (@BindView): read by the committed X_ViewBinding classes, or by ButterKnife.bind where a class has none. */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}

// Stand-in for EasyPermissions (pub.devrel:easypermissions, served only for AndroidX): marks the method to run again once a request's permissions are granted.
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Nothing in the EasyPermissions stub runs the marked method. The real library runs it once the
 * permissions are granted.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    /** The request code. */
    int value();
}

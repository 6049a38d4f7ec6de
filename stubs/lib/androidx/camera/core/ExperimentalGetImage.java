// Stand-in for CameraX's androidx.camera.core.ExperimentalGetImage (Google Maven only, not served
// by the registries this build can reach): the opt-in marker on ImageProxy.getImage.
package androidx.camera.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A plain marker, without CameraX's opt-in requirement.
 */
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalGetImage {}

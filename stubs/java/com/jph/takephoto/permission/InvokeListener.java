/* Replacement for the TakePhoto library (see TakePhoto): asked before each picker call whether its permissions are held. */
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

// Stand-in for the TakePhoto library's permission hook: hears each TakePhoto call before it runs;
// a WAIT answer holds the call back.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {

    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}

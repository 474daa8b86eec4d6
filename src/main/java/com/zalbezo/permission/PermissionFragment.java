/*
 * Attached without a view by PermissionRequester.ask, it issues the system permission request for
 * the requester's permissions and passes the answer back to the requester given in the latest
 * request call.
 */
package com.zalbezo.permission;

import android.app.Fragment;

/**
 * Headless fragment that receives the answer of the system permission request.
 */
public class PermissionFragment extends Fragment {

    static final int REQUEST_CODE = 7001;

    private PermissionRequester requester;

    void request(PermissionRequester requester) {
        this.requester = requester;
        requestPermissions(requester.dialog.getPermissions(), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The grant array is not read, because the requester checks each permission again with
        // checkSelfPermission. A fragment that has no requester ignores the answer.
        if (requestCode == REQUEST_CODE && requester != null) {
            requester.onRequestResult();
        }
    }
}

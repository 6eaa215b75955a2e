/*
 * Passes package monitor events to RemoteService.onEvent unchanged, so that newly installed
 * packages get registered.
 */
package com.qihoo360.accounts.sso.svc.remote;

import com.qihoo360.accounts.base.utils.PackageEventListener;

class RemoteCallback implements PackageEventListener {
    final RemoteService service;

    RemoteCallback(RemoteService service ) {
        this.service = service;
    }

    @Override
    public void onPackageEvent(int type, String pkg) {
        service.onEvent(type, pkg);
    }

}

/*
 * Logs the result of a profile RPC and, on success, reads the integer sex field from the returned
 * JSON into the activity's gender code and label.
 */
package com.zb.wxhbzs.ui.activity;

class ModifyPersonRpcListener implements com.qihoo360.accounts.a.a.a.RpcListener {

    final ModifyPersonActivity activity;

    ModifyPersonRpcListener(ModifyPersonActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(int errno, int errcode, String errmsg, com.qihoo360.accounts.a.a.c.a.RpcResult result) {
        com.qihoo.gamead.core.util.Logger.log("MyQucRpcListener", "失败的rpc请求,errorType:" + errno + ",errorCode:" + errcode
                + ",errorMessage:" + errmsg);
    }

    @Override
    public void onSuccess(com.qihoo360.accounts.a.a.c.a.RpcResult result) {
        com.qihoo.gamead.core.util.Logger.log("MyQucRpcListener", "成功的rpc请求:" + result.getJson().toString());
        try {
            // getInt throws when the field is missing or not a number, and the catch then leaves
            // gender and its label as they were. Codes 1 and 2 get their own labels; any other
            // code is still stored but shows the unknown label.
            int sex = result.getJson().getInt("sex");
            activity.gender = sex;
            if (sex == 1) {
                activity.genderView.setText("男");
            } else if (sex == 2) {
                activity.genderView.setText("女");
            } else {
                activity.genderView.setText("未知");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns a decoded KDVBResponse into a call on either the uni-app success callback or the fail
 * callback. Both public entry points log the service, function, result and reason codes, then
 * branch on the result code. Accepted codes go to result(). Refusal codes pass the unsigned reason
 * byte to a KDGetResultMessage mapper, which fills a KDSVError whose code and message become the
 * fail payload. result() then branches on the service code and builds the success payload either
 * from a bean converted to a map through Gson or from a plain HashMap. The class holds no state,
 * so its methods can be called in any order.
 */
package com.mivivex.kdunimanager.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivivex.dksdk.data.control.KDVBResponse;
import com.mivivex.kdunimanager.KDBleLog;
import com.mivivex.kdunimanager.KDUniManagerS;
import com.mivivex.kdunimanager.bean.KDSVCmdResult;
import com.mivivex.kdunimanager.bean.KDSVDemarcateResult;
import com.mivivex.kdunimanager.bean.KDSVFirmwareVersionResult;
import com.mivivex.kdunimanager.bean.KDSVFrameNoResult;
import com.mivivex.kdunimanager.bean.KDSVWgStateResult;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class KDSVManageResultResponse {
    /**
     * Entry point for a response frame. A null result code counts as success and goes straight to
     * result(). A result code without a reason code fails with 3400. Result codes 0, 1 and 4 go to
     * result(); 2, 3, 5 and 6 fail with a message chosen by the reason code; any other value fails
     * with 3400. The funcId argument is not read here.
     */
    public static void manageSuccessResultResponse(UniJSCallback success, UniJSCallback fail, KDVBResponse kdvbResponse, Byte funcId) {
        // The service code is printed both in hex and in decimal; for 1306 with a width of 4 the
        // hex part reads 0x051A.
        KDBleLog.info("Resp接收ServiceCode:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getServiceCode(), 4) + "==" + kdvbResponse.getServiceCode());
        if (kdvbResponse.getFuncID() != null) {
            // Masking with 0xFF makes the byte unsigned before formatting, so a function ID of -4
            // prints as 0xFC rather than 0xFFFFFFFC.
            KDBleLog.info("Resp==getFuncID:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getFuncID().byteValue() & 0xFF,2) + "==" + kdvbResponse.getFuncID());
        }
        if (kdvbResponse.getResultCode() != null) {
            KDBleLog.info("Resp==getResultCode:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getResultCode().byteValue() & 0xFF,2) + "==" + kdvbResponse.getResultCode());
        }
        if (kdvbResponse.getReasonCode() != null) {
            KDBleLog.info("Resp==getReasonCode:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getReasonCode().byteValue() & 0xFF,2) + "==" + kdvbResponse.getReasonCode());
        }

        // The result code is checked before the reason code, so a frame carrying neither is
        // treated as success, unlike in manageAckResultResponse.
        if (kdvbResponse.getResultCode() == null) {
            KDBleLog.info("RespSuccess-执行指令-：kdvbResponse.getResultCode() == null");
            result(success, fail, kdvbResponse);
        } else if (kdvbResponse.getReasonCode() == null) {
            // 提示错误信息
            KDBleLog.info("Resp-执行指令-失败提示：kdvbResponse.getReasonCode() == null");
            KDSVError callBackError = new KDSVError();
            callBackError.setCode(3400);
            callBackError.setMessage(KDError.getMessage(callBackError.getCode()));
            fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
        } else {
            // From here both codes are non-null, and result() relies on this when it reads the
            // reason code for result code 1.
            if(kdvbResponse.getResultCode().byteValue()==0){
                result(success, fail, kdvbResponse);
            }else if(kdvbResponse.getResultCode().byteValue()==1){
                result(success, fail, kdvbResponse);
            }else if(kdvbResponse.getResultCode().byteValue()==4){
                result(success, fail, kdvbResponse);
            }else if(kdvbResponse.getResultCode().byteValue()==2){ // 条件不满足
                KDSVError callBackError = new KDSVError();
                // The reason byte is passed unsigned, so a reason of 0x85 reaches the mapper as
                // 133, not -123.
                KDGetResultMessage.conditionNotSatisfied(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            }else if(kdvbResponse.getResultCode().byteValue()==3){ // 执行失败
                KDSVError callBackError = new KDSVError();
                KDGetResultMessage.executionFailure(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            }else if(kdvbResponse.getResultCode().byteValue()==5){ // State Already Exists
                KDSVError callBackError = new KDSVError();
                KDGetResultMessage.stateAlreadyExists(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            }else if(kdvbResponse.getResultCode().byteValue()==6){ // Instruction is Currently Being Executed
                KDSVError callBackError = new KDSVError();
                KDGetResultMessage.instructionInProgress(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            }else{
                // 提示错误信息
                KDBleLog.info("Resp==其他失败提示：code:3400 message:" + KDError.getMessage(3400));
                // Any result byte other than 0 to 6, negative values included, ends here with the
                // generic 3400 error.
                KDSVError callBackError = new KDSVError();
                callBackError.setCode(3400);
                callBackError.setMessage(KDError.getMessage(callBackError.getCode()));
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            }
        }
    }

    /**
     * Builds the success payload for an accepted reply. Callers reach it only with a null result
     * code or with both the result and reason codes present. The service code selects the branch.
     * The first group of three codes also branches on the function ID: 0xFF and 0xFC carry
     * payloads, and any other ID yields a KDSVCmdResult.
     */
    private static void result(UniJSCallback success, UniJSCallback fail, KDVBResponse kdvbResponse) {
        // One Gson instance serves both the logging and the bean-to-map round trips below.
        Gson gson = new Gson();
        if (kdvbResponse.getServiceCode() == 1306 || kdvbResponse.getServiceCode() == 901 || kdvbResponse.getServiceCode() == 1304) {
            // These three services need a function ID to pick a branch, so a missing one fails
            // with 3600.
            if (kdvbResponse.getFuncID() == null) {
                KDBleLog.error("Resp-FuncID == null");
                fail.invoke(KDUniManagerS.createCallBackMap(3600, KDError.getMessage(3600)));
                return;
            }
            KDBleLog.info("Resp-接收getFuncID:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getFuncID().byteValue() & 0xFF,2));
            if ((kdvbResponse.getFuncID().byteValue() & 0xFF) == 0xFF) { //主动ODB  response
                // Encoding the payload to hex and parsing it back yields a new array with the same
                // bytes.
                byte[] odbData=SdkStringUtils.hexStr2Bytes(KDSVStringUtils.byte2HexStr(kdvbResponse.getPayload()));
                KDBleLog.info("ODBData长度==:" + odbData.length + "-");
                // At least 55 bytes are needed before KDGetResultMessage.getODBData fills the map;
                // shorter data fails with 3600.
                if (odbData.length > 54) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    KDGetResultMessage.getODBData(hashMap, odbData);
                    String json = gson.toJson(hashMap);
                    if (!TextUtils.isEmpty(json)) {
                        KDBleLog.info("主动obd-：" + json);
                    } else {
                        KDBleLog.info("主动obd-：");
                    }
                    // The same map that was logged is handed to the JS side.
                    success.invoke(hashMap);
                } else {
                    KDBleLog.info("主动obd-ODBData长度不够55");
                    // 提示错误信息
                    fail.invoke(KDUniManagerS.createCallBackMap(3600, KDError.getMessage(3600)));
                }
            } else if ((kdvbResponse.getFuncID().byteValue() & 0xFF) == 0xFC) { // 主动设置回复 response
                HashMap<String, Object> hashMap = new HashMap<>();
                // The payload is copied the same way as in the 0xFF branch, then
                // KDGetResultMessage.getSettingData fills the map from it.
                KDGetResultMessage.getSettingData(hashMap,SdkStringUtils.hexStr2Bytes(KDSVStringUtils.byte2HexStr(kdvbResponse.getPayload())));
                String json = gson.toJson(hashMap);
                if (!TextUtils.isEmpty(json)) {
                    KDBleLog.info("主动set-：" + json);
                } else {
                    KDBleLog.info("主动set-：");
                }
                success.invoke(hashMap);
            } else {
                KDSVCmdResult cmdResult = new KDSVCmdResult();
                // Only result code 1 adds a reminder from the reason code. The null check covers
                // callers that passed a null result code. For code 1, both callers ensure the
                // reason code is present.
                if (kdvbResponse.getResultCode() != null && kdvbResponse.getResultCode().byteValue() == 0x01) {
                    KDGetResultMessage.remind(kdvbResponse.getReasonCode().byteValue() & 0xFF, cmdResult);
                }
                KDBleLog.info("Resp-发送指令成功--getFuncID:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getFuncID().byteValue() & 0xFF,2));
                Type mapType = new TypeToken<Map<String, Object>>() {
                }.getType();
                // Serialising the bean and parsing it back as Map<String, Object> turns its fields
                // into map entries. Gson leaves out null fields and reads numbers back as Double,
                // so a field holding 1 arrives as 1.0.
                Map<String, Object> map = gson.fromJson(gson.toJson(cmdResult), mapType);
                success.invoke(map);
            }
        }else if (kdvbResponse.getServiceCode() == 519) { // 定位参数下发
            // Services that return no data are answered with an empty map.
            KDBleLog.info("定位参数下发--成功");
            success.invoke(new HashMap<>());
        } else if (kdvbResponse.getServiceCode() == 520) { // 开始标定
            KDBleLog.info("开始标定--成功");
            success.invoke(new HashMap<>());
        } else if (kdvbResponse.getServiceCode() == 0x0210) { // 标定结果
            KDSVDemarcateResult demarcateResult = new KDSVDemarcateResult();
            // Only the first data byte is read, as a signed Java byte.
            KDBleLog.info("标定结果--成功-result:===" + kdvbResponse.getData()[0]);
            demarcateResult.setDemarcateRes(kdvbResponse.getData()[0]);
            Type mapType = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = gson.fromJson(gson.toJson(demarcateResult), mapType);
            success.invoke(map);
        } else if (kdvbResponse.getServiceCode() == 0x0212) { // 标定参数查询
            KDBleLog.info("标定参数查询--成功");
            byte[] data=kdvbResponse.getData();
            HashMap<String, Object> map  = new HashMap<>();
            // Each value is stored as a boxed signed Byte, so a raw 0xC8 reaches the map as -56.
            map.put("bleUnlockValue",data[0]);
            map.put("bleLockValue",data[1]);
            map.put("bleStartupValue",data[2]);
            map.put("bleClickValue",data[3]);
            success.invoke(map);
        } else if (kdvbResponse.getServiceCode() == 0x0214) { // 查询固件版本
            KDBleLog.info("查询固件版本--成功");
            KDSVFirmwareVersionResult firmwareVersion = new KDSVFirmwareVersionResult();
            // The whole data array is decoded as UTF-8 text.
            firmwareVersion.setFirmwareVersion(new String(kdvbResponse.getData(), StandardCharsets.UTF_8));
            Type mapType = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = gson.fromJson(gson.toJson(firmwareVersion), mapType);
            success.invoke(map);
        } else if (kdvbResponse.getServiceCode() == 0x0146) { // 查询车架号
            KDBleLog.info("查询车架号--成功");
            KDSVFrameNoResult frameNo = new KDSVFrameNoResult();
            frameNo.setFrameNo(new String(kdvbResponse.getData(), StandardCharsets.UTF_8));
            Type mapType = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = gson.fromJson(gson.toJson(frameNo), mapType);
            success.invoke(map);
        }else if (kdvbResponse.getServiceCode()==0x0800) { // 用户配置下发
            KDBleLog.info("用户配置下发--成功");
            success.invoke(new HashMap<>());
        } else if (kdvbResponse.getServiceCode() == 0x20C) { // 无感状态
            KDBleLog.info("无感状态--成功");
            KDSVWgStateResult wgState = new KDSVWgStateResult();
            // The state is the first data byte, and the bean is then converted to a map like the
            // other beans.
            wgState.setState(kdvbResponse.getData()[0]);
            Type mapType = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> map = gson.fromJson(gson.toJson(wgState), mapType);
            success.invoke(map);
        } else if (kdvbResponse.getServiceCode() == 0x20E) { // 无感开关
            KDBleLog.info("无感开关--成功");
            success.invoke(new HashMap<>());
        }else if (kdvbResponse.getServiceCode()==0x0215) { // 同步时间戳
            KDBleLog.info("同步时间戳--成功");
            success.invoke(new HashMap<>());
        }else if (kdvbResponse.getServiceCode() == 0x0316) { // 设备重启
            KDBleLog.info("设备重启--成功");
            success.invoke(new HashMap<>());
        }
    }

    /**
     * Handles an ACK. Unlike manageSuccessResultResponse, a missing result code fails with 3400.
     * Codes 0 and 1 go to result(). Code 4 (accepted) calls neither, as the response that follows
     * answers. Codes 2, 3, 5 and 6 map the reason code. Other codes fail with 3400.
     */
    public static void manageAckResultResponse(UniJSCallback success, UniJSCallback fail, KDVBResponse kdvbResponse) {

        // Logs the same four fields as manageSuccessResultResponse, tagged Ack.
        KDBleLog.info("Ack===ServiceCode:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getServiceCode(), 4) + "==" + kdvbResponse.getServiceCode());
        if (kdvbResponse.getFuncID() != null) {
            KDBleLog.info("Ack==getFuncID:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getFuncID().byteValue() & 0xFF,2) + "==" + kdvbResponse.getFuncID());
        }
        if (kdvbResponse.getResultCode() != null) {
            KDBleLog.info("Ack==getResultCode:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getResultCode().byteValue() & 0xFF,2) + "==" + kdvbResponse.getResultCode());
        }
        if (kdvbResponse.getReasonCode() != null) {
            KDBleLog.info("Ack==getReasonCode:=====" + SdkStringUtils.decimalToHex(kdvbResponse.getReasonCode().byteValue() & 0xFF,2) + "==" + kdvbResponse.getReasonCode());
        }

        // Here a null result code is a failure, so result() is reached only with both codes
        // present.
        if (kdvbResponse.getResultCode() == null) {
            // 提示错误信息
            KDBleLog.info("Ack-执行指令-失败提示：kdvbResponse.getResultCode() == null");
            KDSVError callBackError = new KDSVError();
            callBackError.setCode(3400);
            callBackError.setMessage(KDError.getMessage(callBackError.getCode()));
            fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
        } else if (kdvbResponse.getReasonCode() == null) {
            // 提示错误信息
            KDBleLog.info("Ack-执行指令-失败提示：kdvbResponse.getReasonCode() == null");
            KDSVError callBackError = new KDSVError();
            callBackError.setCode(3400);
            callBackError.setMessage(KDError.getMessage(callBackError.getCode()));
            fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
        } else {
            if (kdvbResponse.getResultCode().byteValue() == 0x01) {
                result(success, fail, kdvbResponse);
            } else if (kdvbResponse.getResultCode().byteValue() == 0x00) {
                result(success, fail, kdvbResponse);
            } else if (kdvbResponse.getResultCode().byteValue() == 0x04) {

            } else if (kdvbResponse.getResultCode().byteValue() == 0x02) {
                KDSVError callBackError = new KDSVError();
                // As in manageSuccessResultResponse, the reason byte is masked to the range 0 to
                // 255 before mapping.
                KDGetResultMessage.conditionNotSatisfied(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            } else if (kdvbResponse.getResultCode().byteValue() == 0x03) {
                KDSVError callBackError = new KDSVError();
                KDGetResultMessage.executionFailure(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            } else if (kdvbResponse.getResultCode().byteValue() == 0x05) {
                KDSVError callBackError = new KDSVError();
                KDGetResultMessage.stateAlreadyExists(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            } else if (kdvbResponse.getResultCode().byteValue() == 0x06) {
                KDSVError callBackError = new KDSVError();
                KDGetResultMessage.instructionInProgress(kdvbResponse.getReasonCode().byteValue() & 0xFF, callBackError);
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            } else {
                // 提示错误信息
                KDBleLog.info("Ack-其他失败提示：code:3400 message:" + KDError.getMessage(3400));
                KDSVError callBackError = new KDSVError();
                callBackError.setCode(3400);
                callBackError.setMessage(KDError.getMessage(callBackError.getCode()));
                fail.invoke(KDUniManagerS.createCallBackMap(callBackError.getCode(),callBackError.getMessage()));
            }
        }
    }
}

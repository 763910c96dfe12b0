/*
 * Requests the device's advertising identifiers through MdidSdkHelper and hands the OAID, or an
 * error message, to an OaidCallback. getDeviceIds starts the SDK with this object as its listener
 * and turns the SDK's return code into an onIdError call, while identifiers arriving in OnSupport
 * are forwarded as the OAID alone.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class OaidHelper implements IIdentifierListener {
    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * Receiver of results; it may be null, and every use checks for that, so a helper without a
     * callback still runs but reports nothing.
     */
    public OaidCallback callback = null;

    @Override
    public void OnSupport(boolean supported, IdSupplier ids) {
        Log.e("DemoHelper2", "OnSupport: 323123213");
        // Without an IdSupplier there is nothing to read, so the callback gets neither a result
        // nor an error.
        if (ids == null) {
            Log.e("DemoHelper2", "OnSupport: 121212");
            return;
        }
        // Only the OAID is passed on, and it is passed whether supported is true or false.
        String oaid = ids.getOAID();
        String vaid = ids.getVAID();
        String aaid = ids.getAAID();

        String idstext = "support: " + (supported ? "true" : "false") + "\n"
                + "OAID: " + oaid + "\n"
                + "VAID: " + vaid + "\n"
                + "AAID: " + aaid + "\n";
        if (callback != null) {
            callback.onOaidReceived(oaid);
        }

    }

    /**
     * Returns the SDK's result code, which getDeviceIds interprets; this object is registered as
     * the listener that receives OnSupport.
     */
    public final int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);

    }

    public void getDeviceIds(Context context) {
        Log.i("DemoHelper2", "getDeviceIds: ");
        long startTime = System.currentTimeMillis();
        int errCode = initSdk(context);
        long endTime = System.currentTimeMillis();
        // Each of the five listed codes sends its own fixed message to onIdError; any other code
        // sends nothing here and is only logged.
        if (errCode == 1008612) {
            if (this.callback != null) {
                this.callback.onIdError("不支持的设备");
            }
        } else if (errCode == 1008613) {
            if (this.callback != null) {
                this.callback.onIdError("加载配置文件出错");
            }
        } else if (errCode == 1008611) {
            if (this.callback != null) {
                this.callback.onIdError("不支持的设备厂商");
            }
        } else if (errCode == 1008614) {
            if (this.callback != null) {
                this.callback.onIdError("获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
            }
        } else if (errCode == 1008615) {
            if (this.callback != null) {
                this.callback.onIdError("反射调用出错");
            }
        }
        Log.d(OaidHelper.class.getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    public interface OaidCallback {
        void onOaidReceived(@NonNull String oaid);

        void onIdError(@NonNull String reason);
    }
}

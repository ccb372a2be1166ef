package com.solrelin.wywl.wygateway.mvp.contract;

import com.solrelin.wywl.wygateway.mvp.base.BaseMVPView;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;

/**
 * Electric box and circuit requests. Model methods report through MvpCallback<Object>; the view
 * casts the success value to the bean of the request it made.
 */
public interface ElectricBoxContract {
    interface Model {
        void boxlist(int houseid, MvpCallback<Object> callback);
        void control(String qipu_id, String operation, String body, MvpCallback<Object> callback);
        void deletebox(int id, MvpCallback<Object> callback);
        void deletecircuit(int id, MvpCallback<Object> callback);
        void getpowerprices(int id, MvpCallback<Object> callback);
        void selectdevice(int boxid, int circuitid, MvpCallback<Object> callback);
        void setbox(String body, MvpCallback<Object> callback);
        void setcircuit(String body, MvpCallback<Object> callback);
        void setpowerprices(String body, MvpCallback<Object> callback);
        void setstatistics(String body, MvpCallback<Object> callback);
    }

    interface View extends BaseMVPView {
    }

    /**
     * Each Presenter method mirrors the Model method of the same name, minus the callback.
     */
    interface Presenter {
        void boxlist(int deviceNo);
        void control(String deviceid, String kindid, String command);
        void deletebox(int BoxId);
        void deletecircuit(int id);
        void getpowerprices(int BoxId);
        void selectdevice(int BoxId, int deviceId);
        void setbox(String json);
        void setcircuit(String json);
        void setpowerprices(String json);
        void setstatistics(String json);
    }
}

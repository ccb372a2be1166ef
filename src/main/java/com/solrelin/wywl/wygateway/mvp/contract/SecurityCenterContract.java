/*
 * Declares the model, view and presenter roles for a security screen. Each presenter method has a
 * model method of the same name and the same leading arguments, minus the trailing MvpCallback. A
 * presenter call can therefore hand its arguments to the model and get the asynchronous result
 * back through that callback.
 */
package com.solrelin.wywl.wygateway.mvp.contract;

import com.solrelin.wywl.wygateway.mvp.base.BaseMVPView;
import com.solrelin.wywl.wygateway.mvp.callback.MvpCallback;

public interface SecurityCenterContract {
    interface Model {
		void sensordevice(int id, MvpCallback<Object> callback);
		void devicedetail(String data,String timeRange, MvpCallback<Object> callback);
		void securitywarningLog(int homeid,String day,int page,int pageSize,  MvpCallback<Object> callback);
		void setmarkread(int warningId,int read, MvpCallback<Object> callback);
		void securitywarningdevice(int homeid,String device, int page, int pageSize, MvpCallback<Object> callback);
		void securitystatistics(int homeid, MvpCallback<Object> callback);
		void evaluation(int homeid, MvpCallback<Object> callback);
    }

    /**
     * Adds no methods of its own, so a view offers only what BaseMVPView declares.
     */
    interface View extends BaseMVPView {
    }
    interface Presenter{
		void securitywarningLog(int homeid,String day,int page,int pageSize);
		void sensordevice(int id);
		void setmarkread(int warningId,int read);
		void devicedetail(String data,String timeRange);
		void securitywarningdevice(int homeid,String device, int page, int pageSize);
		void securitystatistics(int homeid);
		void evaluation(int id);
    }
}

/*
 * Binds the views of a device settings screen to fields on a DeviceSettingActivity and later
 * releases them. A constructor looks up each view by resource id in a root view and writes it into
 * the matching activity field. unbind() reverses this by nulling every one of those fields. The
 * binding keeps the activity in its own field, and that field is the only state the two phases
 * share: it is set while binding and cleared on the first unbind(), so a second unbind() throws.
 * Views must be bound before the activity reads any of these fields, and those fields are null
 * again after unbind().
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrelin.wywl.wygateway.R;

/**
 * Implements the Unbinder contract, so a caller holding only the Unbinder interface can release
 * the bindings without knowing the activity's field layout. Each field assigned in the constructor
 * has a matching null assignment in unbind(), and the two lists should be edited together.
 */
public class DeviceSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. It is non-null from construction until the first
   * unbind(), and unbind() uses null here as its marker that the bindings are already gone.
   */
  private DeviceSettingActivity target;

  /**
   * Convenience entry point that searches the activity's whole window. The content view must
   * already be set, for example by setContentView. Otherwise the decor view holds none of these
   * ids and the first required lookup throws.
   */
  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target) {
    // The decor view is the root of the activity's window, so any id in the inflated layout,
    // including those inside nested layouts, can be found from it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Performs the binding against an explicit root view, which lets callers bind from a view other
   * than the window's decor view. It runs on the UI thread because it touches views.
   */
  @UiThread
  public DeviceSettingActivity_ViewBinding(DeviceSettingActivity target, View source) {
    // The target is stored before any lookup. If a lookup throws partway, the fields already
    // assigned stay set on the activity.
    this.target = target;

    // Each findRequiredViewAsType call finds the view with the given id under source and casts it
    // to the given class. It throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted field description appears in that message. Assignments run top
    // to bottom, so a failure stops at the first bad id and leaves later fields untouched.
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRoomname = Utils.findRequiredViewAsType(source, R.id.tv_roomname, "field 'tvRoomname'", TextView.class);
    target.ltName = Utils.findRequiredViewAsType(source, R.id.lt_name, "field 'ltName'", LinearLayout.class);
    target.ltImage = Utils.findRequiredViewAsType(source, R.id.lt_image, "field 'ltImage'", LinearLayout.class);
    target.ltRoomname = Utils.findRequiredViewAsType(source, R.id.lt_roomname, "field 'ltRoomname'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.ltSetpassword = Utils.findRequiredViewAsType(source, R.id.lt_setpassword, "field 'ltSetpassword'", LinearLayout.class);
    target.ltCamera = Utils.findRequiredViewAsType(source, R.id.lt_camera, "field 'ltCamera'", LinearLayout.class);
    target.ltBufang = Utils.findRequiredViewAsType(source, R.id.lt_bufang, "field 'ltBufang'", LinearLayout.class);
    target.ltAlarmlog = Utils.findRequiredViewAsType(source, R.id.lt_alarmlog, "field 'ltAlarmlog'", LinearLayout.class);
    // The CheckBox fields (cbCamera, cbBufang, cbFanzhuan, cbYuanchengkz) must be CheckBox views
    // or subclasses in the layout, or this cast check fails at bind time rather than when the
    // activity first uses them.
    target.cbCamera = Utils.findRequiredViewAsType(source, R.id.cb_camera, "field 'cbCamera'", CheckBox.class);
    target.cbBufang = Utils.findRequiredViewAsType(source, R.id.cb_bufang, "field 'cbBufang'", CheckBox.class);
    target.tvYcksmm = Utils.findRequiredViewAsType(source, R.id.tv_ycksmm, "field 'tvYcksmm'", TextView.class);
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", TextView.class);
    target.tvTodaynum = Utils.findRequiredViewAsType(source, R.id.tv_todaynum, "field 'tvTodaynum'", TextView.class);
    target.ltVideo = Utils.findRequiredViewAsType(source, R.id.lt_video, "field 'ltVideo'", LinearLayout.class);
    target.ltNenghao = Utils.findRequiredViewAsType(source, R.id.lt_nenghao, "field 'ltNenghao'", LinearLayout.class);
    target.ltAddphone = Utils.findRequiredViewAsType(source, R.id.lt_addphone, "field 'ltAddphone'", LinearLayout.class);
    target.ltPassword = Utils.findRequiredViewAsType(source, R.id.lt_password, "field 'ltPassword'", LinearLayout.class);
    target.ltUpdate = Utils.findRequiredViewAsType(source, R.id.lt_update, "field 'ltUpdate'", LinearLayout.class);
    target.ltParamsparent = Utils.findRequiredViewAsType(source, R.id.lt_paramsparent, "field 'ltParamsparent'", LinearLayout.class);
    target.ltGeaalarmlog = Utils.findRequiredViewAsType(source, R.id.lt_geaalarmlog, "field 'ltGeaalarmlog'", LinearLayout.class);
    target.ltAddcaozuo = Utils.findRequiredViewAsType(source, R.id.lt_addcaozuo, "field 'ltAddcaozuo'", LinearLayout.class);
    target.ivNewversion = Utils.findRequiredViewAsType(source, R.id.iv_newversion, "field 'ivNewversion'", ImageView.class);
    target.tvDeviceaddress = Utils.findRequiredViewAsType(source, R.id.tv_deviceaddress, "field 'tvDeviceaddress'", TextView.class);
    target.ltCaozuo = Utils.findRequiredViewAsType(source, R.id.lt_caozuo, "field 'ltCaozuo'", LinearLayout.class);
    target.ltKongzhi = Utils.findRequiredViewAsType(source, R.id.lt_kongzhi, "field 'ltKongzhi'", LinearLayout.class);
    target.ltCheckupdate = Utils.findRequiredViewAsType(source, R.id.lt_checkupdate, "field 'ltCheckupdate'", LinearLayout.class);
    target.ltFht = Utils.findRequiredViewAsType(source, R.id.lt_fht, "field 'ltFht'", LinearLayout.class);
    target.ltShiduanset = Utils.findRequiredViewAsType(source, R.id.lt_shiduanset, "field 'ltShiduanset'", LinearLayout.class);
    target.ltFanzhuan = Utils.findRequiredViewAsType(source, R.id.lt_fanzhuan, "field 'ltFanzhuan'", LinearLayout.class);
    target.cbFanzhuan = Utils.findRequiredViewAsType(source, R.id.cb_fanzhuan, "field 'cbFanzhuan'", CheckBox.class);
    target.ivnextDevtype = Utils.findRequiredViewAsType(source, R.id.ivnext_devtype, "field 'ivnextDevtype'", ImageView.class);
    target.ivnextDevname = Utils.findRequiredViewAsType(source, R.id.ivnext_devname, "field 'ivnextDevname'", ImageView.class);
    target.ivnextDevaddress = Utils.findRequiredViewAsType(source, R.id.ivnext_devaddress, "field 'ivnextDevaddress'", ImageView.class);
    target.ivnextDevcaozuo = Utils.findRequiredViewAsType(source, R.id.ivnext_devcaozuo, "field 'ivnextDevcaozuo'", ImageView.class);
    target.ivnextDevupdate = Utils.findRequiredViewAsType(source, R.id.ivnext_devupdate, "field 'ivnextDevupdate'", ImageView.class);
    target.ivnextDevpassword = Utils.findRequiredViewAsType(source, R.id.ivnext_devpassword, "field 'ivnextDevpassword'", ImageView.class);
    target.ivnextDevpassword2 = Utils.findRequiredViewAsType(source, R.id.ivnext_devpassword2, "field 'ivnextDevpassword2'", ImageView.class);
    target.ivnextDevtimesset = Utils.findRequiredViewAsType(source, R.id.ivnext_devtimesset, "field 'ivnextDevtimesset'", ImageView.class);
    target.ivnextDevcheckupdate = Utils.findRequiredViewAsType(source, R.id.ivnext_devcheckupdate, "field 'ivnextDevcheckupdate'", ImageView.class);
    target.tvDeviceno = Utils.findRequiredViewAsType(source, R.id.tv_deviceno, "field 'tvDeviceno'", TextView.class);
    // The field tvCopy receives the view with id iv_copy and is typed as ImageView, so its
    // declared type on the activity must accept an ImageView. Its name's prefix does not match the
    // view class.
    target.tvCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'tvCopy'", ImageView.class);
    target.ltChufaleixing = Utils.findRequiredViewAsType(source, R.id.lt_chufaleixing, "field 'ltChufaleixing'", LinearLayout.class);
    target.tvChufatitle = Utils.findRequiredViewAsType(source, R.id.tv_chufatitle, "field 'tvChufatitle'", TextView.class);
    target.tvChufa = Utils.findRequiredViewAsType(source, R.id.tv_chufa, "field 'tvChufa'", TextView.class);
    target.ivnextChufaleixing = Utils.findRequiredViewAsType(source, R.id.ivnext_chufaleixing, "field 'ivnextChufaleixing'", ImageView.class);
    target.ivnextMccbShijian = Utils.findRequiredViewAsType(source, R.id.ivnext_mccb_shijian, "field 'ivnextMccbShijian'", ImageView.class);
    target.ltMccbShijian = Utils.findRequiredViewAsType(source, R.id.lt_mccb_shijian, "field 'ltMccbShijian'", LinearLayout.class);
    target.ivnextMccbBaohu = Utils.findRequiredViewAsType(source, R.id.ivnext_mccb_baohu, "field 'ivnextMccbBaohu'", ImageView.class);
    target.ltMccbBaohu = Utils.findRequiredViewAsType(source, R.id.lt_mccb_baohu, "field 'ltMccbBaohu'", LinearLayout.class);
    target.ivnextMccbCanshu = Utils.findRequiredViewAsType(source, R.id.ivnext_mccb_canshu, "field 'ivnextMccbCanshu'", ImageView.class);
    target.ltMccbCanshu = Utils.findRequiredViewAsType(source, R.id.lt_mccb_canshu, "field 'ltMccbCanshu'", LinearLayout.class);
    target.ltMccb = Utils.findRequiredViewAsType(source, R.id.lt_mccb, "field 'ltMccb'", LinearLayout.class);
    target.ltYuanchengkz = Utils.findRequiredViewAsType(source, R.id.lt_yuanchengkz, "field 'ltYuanchengkz'", LinearLayout.class);
    target.cbYuanchengkz = Utils.findRequiredViewAsType(source, R.id.cb_yuanchengkz, "field 'cbYuanchengkz'", CheckBox.class);
    target.tvParamsW3z = Utils.findRequiredViewAsType(source, R.id.tv_params_w3z, "field 'tvParamsW3z'", TextView.class);
    target.ivnextParamsW3z = Utils.findRequiredViewAsType(source, R.id.ivnext_params_w3z, "field 'ivnextParamsW3z'", ImageView.class);
    target.ltParametersetW3z = Utils.findRequiredViewAsType(source, R.id.lt_parameterset_w3z, "field 'ltParametersetW3z'", LinearLayout.class);
    target.ivnextSystemparamsW3z = Utils.findRequiredViewAsType(source, R.id.ivnext_systemparams_w3z, "field 'ivnextSystemparamsW3z'", ImageView.class);
    target.ltSystemparamsW3z = Utils.findRequiredViewAsType(source, R.id.lt_systemparams_w3z, "field 'ltSystemparamsW3z'", LinearLayout.class);
    target.ivnextShijianW3z = Utils.findRequiredViewAsType(source, R.id.ivnext_shijian_w3z, "field 'ivnextShijianW3z'", ImageView.class);
    target.ltShijianW3z = Utils.findRequiredViewAsType(source, R.id.lt_shijian_w3z, "field 'ltShijianW3z'", LinearLayout.class);
    target.ltParamsparentW3z = Utils.findRequiredViewAsType(source, R.id.lt_paramsparent_w3z, "field 'ltParamsparentW3z'", LinearLayout.class);
    // The three linked-gateway views are bound last, so every view above them must resolve before
    // these fields get any value.
    target.ltLinkgateway = Utils.findRequiredViewAsType(source, R.id.lt_linkgateway, "field 'ltLinkgateway'", LinearLayout.class);
    target.tvLinkgateway = Utils.findRequiredViewAsType(source, R.id.tv_linkgateway, "field 'tvLinkgateway'", TextView.class);
    target.ivnextLinkgateway = Utils.findRequiredViewAsType(source, R.id.ivnext_linkgateway, "field 'ivnextLinkgateway'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local first, so the clearing below can still reach the activity
    // after this.target is nulled.
    DeviceSettingActivity target = this.target;
    // A second call finds target already null and fails loudly here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored activity before nulling its fields makes any later unbind() hit the
    // check above. It also drops this object's own reference to the activity.
    this.target = null;

    // Every field bound in the constructor is set to null, so the activity keeps no references to
    // views of its layout. Any later access to these fields from the activity yields null rather
    // than a stale view.
    target.ivImage = null;
    target.tvName = null;
    target.tvRoomname = null;
    target.ltName = null;
    target.ltImage = null;
    target.ltRoomname = null;
    target.tvDelete = null;
    target.ltSetpassword = null;
    target.ltCamera = null;
    target.ltBufang = null;
    target.ltAlarmlog = null;
    target.cbCamera = null;
    target.cbBufang = null;
    target.tvYcksmm = null;
    target.tvSet = null;
    target.tvTodaynum = null;
    target.ltVideo = null;
    target.ltNenghao = null;
    target.ltAddphone = null;
    target.ltPassword = null;
    target.ltUpdate = null;
    target.ltParamsparent = null;
    target.ltGeaalarmlog = null;
    target.ltAddcaozuo = null;
    target.ivNewversion = null;
    target.tvDeviceaddress = null;
    target.ltCaozuo = null;
    target.ltKongzhi = null;
    target.ltCheckupdate = null;
    target.ltFht = null;
    target.ltShiduanset = null;
    target.ltFanzhuan = null;
    target.cbFanzhuan = null;
    target.ivnextDevtype = null;
    target.ivnextDevname = null;
    target.ivnextDevaddress = null;
    target.ivnextDevcaozuo = null;
    target.ivnextDevupdate = null;
    target.ivnextDevpassword = null;
    target.ivnextDevpassword2 = null;
    target.ivnextDevtimesset = null;
    target.ivnextDevcheckupdate = null;
    target.tvDeviceno = null;
    target.tvCopy = null;
    target.ltChufaleixing = null;
    target.tvChufatitle = null;
    target.tvChufa = null;
    target.ivnextChufaleixing = null;
    target.ivnextMccbShijian = null;
    target.ltMccbShijian = null;
    target.ivnextMccbBaohu = null;
    target.ltMccbBaohu = null;
    target.ivnextMccbCanshu = null;
    target.ltMccbCanshu = null;
    target.ltMccb = null;
    target.ltYuanchengkz = null;
    target.cbYuanchengkz = null;
    target.tvParamsW3z = null;
    target.ivnextParamsW3z = null;
    target.ltParametersetW3z = null;
    target.ivnextSystemparamsW3z = null;
    target.ltSystemparamsW3z = null;
    target.ivnextShijianW3z = null;
    target.ltShijianW3z = null;
    target.ltParamsparentW3z = null;
    target.ltLinkgateway = null;
    target.tvLinkgateway = null;
    // This is the last of the cleared fields and mirrors the last assignment in the constructor. A
    // view added to the binding needs its own null assignment here too, or the activity keeps
    // holding it after unbind().
    target.ivnextLinkgateway = null;
  }
}

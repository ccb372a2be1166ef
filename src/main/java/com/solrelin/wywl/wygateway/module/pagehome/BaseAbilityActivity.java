/*
 * Builds the rows once in initData and keeps each one as a Runnable in rows. Later state changes
 * only call show(), which reruns every row against the shared states object instead of rebuilding
 * views. states is replaced as a whole from the intent's device object, from each matching
 * DeviceObject event, and from a changed bean returned by the settings screen. Controls never
 * change states themselves: they pass the filled payload to the presenter, and a row moves only
 * when the device reports back. The EventBus registration made in initView is undone in onDestroy.
 */
package com.solrelin.wywl.wygateway.module.pagehome;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solrelin.wywl.wygateway.R;
import com.solrelin.wywl.wygateway.bean.AbilitiesBean;
import com.solrelin.wywl.wygateway.bean.DeviceDateBean;
import com.solrelin.wywl.wygateway.bean.DeviceObject;
import com.solrelin.wywl.wygateway.httpretrofit.HttpConstants;
import com.solrelin.wywl.wygateway.mvp.base.BaseMVPActivity;
import com.solrelin.wywl.wygateway.mvp.contract.HomeDataContract;
import com.solrelin.wywl.wygateway.mvp.presenter.HomeDataPresenter;
import com.solrelin.wywl.wygateway.utils.JsonUtils;
import com.solrelin.wywl.wygateway.utils.UIUtils;
import com.solrelin.wywl.wygateway.utils.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A device screen made from the device's abilities (extra "data", as GET
 * /v4/devices/specifications attached them): the title shows the device's name, each ability a row
 * with the values the device reports. An ability of type 2 is a control, sent as POST
 * /v4/devices/control/{devno}/{abilityIdentity} with its payload template filled: ${state} is a
 * switch, a template without variables a button, any other variable a slider (the range of the
 * ability's first option, else 0-100). The state the device then reports (DeviceObject on
 * EventBus) redraws the rows. The screens StartActivityUtils opens by category are subclasses
 * with their own layout and title.
 */
public abstract class BaseAbilityActivity extends BaseMVPActivity<HomeDataContract.View, HomeDataPresenter> implements HomeDataContract.View {

    /**
     * Request code for the settings screen opened from the title bar's right icon.
     */
    private static final int REQUESTCODE = 274;
    /** A field of a payload template and the variable that fills it, as "lum":${lum}. */
    private static final Pattern VARIABLE = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?\\$\\{(\\w+)\\}");
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.lt_abilities)
    LinearLayout ltAbilities;
    @BindView(R.id.include_outline)
    View includeOutline;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    /**
     * Parsed from the "data" extra. A null bean makes initData return before any row is built. The
     * settings result can replace it, and each matching event updates its device object.
     */
    protected DeviceDateBean databean;
    /** The device's reported state as JSON, so a row reads the field its payload sets. */
    private JsonObject states = new JsonObject();
    /** Each row redrawn from states. */
    private final List<Runnable> rows = new ArrayList<>();

    /** The kind of device the screen shows, beside its online state. */
    protected abstract String getTitleText();

    @Override
    protected void initView() {
        // Undone in onDestroy; events for other devices are filtered out by devno in
        // onMessageEventAsync.
        EventBus.getDefault().register(this);
        titleBar.titleImageRight.setVisibility(View.VISIBLE);
        titleBar.titleImageRight.setImageResource(R.mipmap.set_activity);
        ViewUtils.setOnClickListeners(this, tvHelp);
    }

    @Override
    protected void initData() {
        databean = JsonUtils.parseJsonToBean(getIntent().getStringExtra("data"), DeviceDateBean.class);
        // Without a bean the screen keeps its bare layout and show() is never called, so neither
        // the online text nor any row is drawn.
        if (databean == null) {
            return;
        }
        titleBar.titleMiddle.setText(databean.getDevName());
        if (databean.getAbilities() != null) {
            for (AbilitiesBean ability : databean.getAbilities()) {
                addRow(ability);
            }
        }
        // States are applied only after every row exists, so this first show() draws all of them.
        setStates(databean.getDeviceObject());
    }

    private void addRow(AbilitiesBean ability) {
        // A missing template counts as {}, which has no variables; for a control this yields a
        // button that sends {}.
        String template = ability.getPayloadTemplate() == null ? "{}" : ability.getPayloadTemplate();
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher matcher = VARIABLE.matcher(template);
        // Example: {"lum":${lum},"cct":${cct}} maps variable lum to field lum and cct to cct.
        // LinkedHashMap keeps template order, which fixes the order of the sliders and of the
        // values in the label. A variable that appears twice keeps its first position but takes
        // the later field name.
        while (matcher.find()) {
            fields.put(matcher.group(2), matcher.group(1));
        }
        boolean control = ability.getAbilityType() == 2;
        if (control && fields.isEmpty()) {
            // a command: selected while the device is in the state it sets
            JsonObject payload = new JsonParser().parse(template).getAsJsonObject();
            Button button = new Button(this);
            button.setText(ability.getAbilityName());
            button.setOnClickListener(v -> send(ability, template));
            ltAbilities.addView(button);
            // Example: a button for {"mode":"auto"} is shown selected while the reported states
            // contain "mode":"auto". Every field of the payload must match for the button to be
            // selected.
            rows.add(() -> button.setSelected(payload.entrySet().stream().allMatch(f -> f.getValue().equals(states.get(f.getKey())))));
            return;
        }
        // Exactly one variable, named state, makes a switch; value() reads the field it sets, not
        // the variable. Example: for {"power":${state}}, a reported power of 1 shows 开 and a press
        // sends {"power":0}; any other value shows 关, and 0 sends 1.
        if (control && fields.size() == 1 && fields.containsKey("state")) {
            String field = fields.get("state");
            addSwitch(ability.getAbilityName(), () -> value(field) == 1, () -> send(ability, template.replace("${state}", String.valueOf(1 - value(field)))));
            return;
        }
        // Every other ability gets a text label, including non-controls and controls with several
        // variables or a variable other than state; only controls also add sliders. A non-control
        // without variables shows just its name.
        TextView label = addLabel();
        // SeekBar progress starts at 0, so each slider holds value minus min with a max of upper
        // bound minus min. With an option range of 16-30 the bar runs 0-14, and a progress of 5
        // sends 21.
        int min = bound(ability, true, 0);
        Map<String, SeekBar> seeks = new LinkedHashMap<>();
        // All sliders of one ability share the range of its first option.
        for (String variable : fields.keySet()) {
            if (control) {
                SeekBar seek = new SeekBar(this);
                seek.setMax(bound(ability, false, 100) - min);
                seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Releasing any slider sends a single payload in which every variable is
                        // filled from its own slider, so a multi-variable control always sends all
                        // of its values together.
                        String payload = template;
                        for (Map.Entry<String, SeekBar> each : seeks.entrySet()) {
                            payload = payload.replace("${" + each.getKey() + "}", String.valueOf(each.getValue().getProgress() + min));
                        }
                        send(ability, payload);
                    }
                });
                seeks.put(variable, seek);
                ltAbilities.addView(seek);
            }
        }
        // Example: an ability named 亮度 with lum reported as 80 reads 亮度：80. Each further field
        // adds " / " and its value, and a field missing from states shows --. The length
        // comparison detects the first value so that only it gets "：".
        rows.add(() -> {
            StringBuilder text = new StringBuilder(ability.getAbilityName());
            for (Map.Entry<String, String> field : fields.entrySet()) {
                JsonElement value = states.get(field.getValue());
                text.append(text.length() == ability.getAbilityName().length() ? "：" : " / ").append(value == null ? "--" : value.getAsString());
                if (seeks.containsKey(field.getKey()) && value != null) {
                    // setProgress does not call onStopTrackingTouch, so syncing a slider to the
                    // reported value never sends a command back.
                    seeks.get(field.getKey()).setProgress(value(field.getValue()) - min);
                }
            }
            label.setText(text);
        });
    }

    private TextView addLabel() {
        TextView label = new TextView(this);
        label.setPadding(0, UIUtils.dip2px(8), 0, UIUtils.dip2px(8));
        ltAbilities.addView(label);
        return label;
    }

    /** A row with a switch showing name and 开 or 关 as on tells; pressing it runs press. */
    protected void addSwitch(String name, BooleanSupplier on, Runnable press) {
        TextView label = addLabel();
        ImageView toggle = new ImageView(this);
        toggle.setOnClickListener(v -> press.run());
        ltAbilities.addView(toggle);
        rows.add(() -> {
            label.setText(name + "：" + (on.getAsBoolean() ? "开" : "关"));
            toggle.setImageResource(on.getAsBoolean() ? R.mipmap.switch_open : R.mipmap.switch_close);
        });
    }

    /** The least (or greatest) value of the ability's first option, else the default. */
    private static int bound(AbilitiesBean ability, boolean least, int otherwise) {
        // A missing or empty option list falls back to the given default, which is 0 for the low
        // end and 100 for the high end in addRow.
        if (ability.getOptions() == null || ability.getOptions().isEmpty()) {
            return otherwise;
        }
        Object value = least ? ability.getOptions().get(0).getMin() : ability.getOptions().get(0).getMax();
        // A non-numeric bound also falls back to the default, and a fractional one is truncated by
        // intValue, so 0.5 becomes 0.
        return value instanceof Number ? ((Number) value).intValue() : otherwise;
    }

    /** The reported number of the field, 0 when there is none. */
    private int value(String field) {
        JsonElement value = states.get(field);
        try {
            // A missing field, JSON null, or a value getAsInt cannot convert (such as "abc" or an
            // object) all read as 0, so "connected" counts as online only when it is exactly 1.
            return value == null || value.isJsonNull() ? 0 : value.getAsInt();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private void send(AbilitiesBean ability, String payload) {
        // Nothing changes locally. A failure with CODE_CONTROL is shown as a toast in onfailed,
        // and success does nothing until the device's state event arrives.
        myPresenter.control(databean.getDevNo(), ability.getAbilityIdentity(), payload);
    }

    private void setStates(DeviceObject deviceObject) {
        // The device object is turned back into JSON and reparsed so that rows can look fields up
        // by their JSON names rather than by bean getters.
        states = deviceObject == null ? new JsonObject() : new JsonParser().parse(JsonUtils.parseBeantojson(deviceObject)).getAsJsonObject();
        show();
    }

    /** Shows the online state and redraws every row. */
    protected void show() {
        // Offline hides the ability rows and shows the outline and the help link. The rows are
        // still redrawn, so they are current when the device comes back online.
        boolean online = value("connected") == 1;
        tvState.setText(getTitleText() + " · " + (online ? "在线" : "离线"));
        includeOutline.setVisibility(online ? View.GONE : View.VISIBLE);
        tvHelp.setVisibility(online ? View.GONE : View.VISIBLE);
        ltAbilities.setVisibility(online ? View.VISIBLE : View.GONE);
        for (Runnable row : rows) {
            row.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventAsync(DeviceObject deviceObject) {
        // The bean's device object is updated along with states, so the bean passed to the
        // settings screen carries the latest reported state.
        if (databean != null && databean.getDevNo().equals(deviceObject.getDevno())) {
            databean.setDeviceObject(deviceObject);
            setStates(deviceObject);
        }
    }

    @Override
    protected void onViewClick(View view) {
        super.onViewClick(view);
        switch (view.getId()) {
            case R.id.title_image_right:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("data", JsonUtils.parseBeantojson(databean));
                UIUtils.startActivityForResult(intent, REQUESTCODE);
                break;
            case R.id.tv_help:
                UIUtils.startActivity(UnlinehelpActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        DeviceDateBean changed = JsonUtils.parseJsonToBean(data.getStringExtra("data"), DeviceDateBean.class);
        // A delete flag or a type of 2 closes the screen. Otherwise a returned bean replaces the
        // current one and the title and rows are redrawn from it.
        if (data.getBooleanExtra("delete", false) || data.getIntExtra("type", 0) == 2) {
            finish();
        } else if (changed != null) {
            databean = changed;
            titleBar.titleMiddle.setText(databean.getDevName());
            setStates(databean.getDeviceObject());
        }
    }

    @Override
    public HomeDataPresenter initPresenter() {
        return new HomeDataPresenter(this);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    /**
     * Control results are not acted on here; the screen changes only through the state event that
     * follows.
     */
    @Override
    public void onSuccess(int requestCode, Object data) {
    }

    @Override
    public void onfailed(int requestCode, String error) {
        if (requestCode == HttpConstants.CODE_CONTROL) {
            UIUtils.showToast(error);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ensures events no longer reach a destroyed screen whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
}

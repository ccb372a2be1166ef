/*
 * Holds a device's state and round-trips the fields it has no member for. The Reported factory,
 * attached by @JsonAdapter, parses each object into a JsonObject tree, fills the members from that
 * tree through Gson's delegate adapter, and keeps the tree in the transient reported field. On
 * writing, the members become a tree laid over a copy of reported, so members win and unknown keys
 * such as switch4 come out unchanged. Because reported is transient, Java serialization of this
 * Serializable object drops those extra fields.
 */
package com.solrelin.wywl.wygateway.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * A device's live state, from the server's "states" object and from MQTT pushes (EventBus). Boxed fields stay null when a push leaves them out.
 * Its JSON keeps the reported fields that have no member here (switch4, blue, white...), so the ability screens read every field.
 */
@JsonAdapter(DeviceObject.Reported.class)
public class DeviceObject implements Serializable {

    private String devno;
    private String category;
    /**
     * Boxed so a missing value stays null instead of reading as 0, which would look the same as
     * off.
     */
    private Integer connected;
    private Integer state;
    private Integer switch1;
    private Integer switch2;
    private Integer switch3;
    private Integer wmode;
    private Integer psource;
    private String mode;
    /**
     * Primitive ints read as 0 when absent, so 0 here means either a zero reading or no reading.
     */
    private int temperature;
    private int humidity;
    /**
     * Air-quality values are kept as strings, as the server sends them.
     */
    private String PM25;
    private String CH20;
    private String CO2;
    private String TVOC;
    private int sos;
    private int brightness;
    private int warning;
    private Integer position;
    private int currentValue;
    private int electric;
    private int voltage;
    private int powerrate;
    private int power;
    private Float leakageCurrent;
    private String alarm;
    /** Values that ability payloads set (${lum} ${temp} ${red} ${green} ${volume}); the ability screens read them as JSON. */
    private Integer lum;
    private Integer temp;
    private Integer red;
    private Integer green;
    private Integer volume;
    /** The fields as reported, the members' values written over them in JSON. */
    private transient JsonObject reported;

    public String getDevno() {
        return devno;
    }

    public String getCategory() {
        return category;
    }

    public Integer getConnected() {
        return connected;
    }

    public Integer getState() {
        return state;
    }

    public Integer getSwitch1() {
        return switch1;
    }

    public Integer getSwitch2() {
        return switch2;
    }

    public Integer getSwitch3() {
        return switch3;
    }

    public Integer getWmode() {
        return wmode;
    }

    public Integer getPsource() {
        return psource;
    }

    public String getMode() {
        return mode;
    }

    public int getTemperature() {
        return temperature;
    }

    public int getHumidity() {
        return humidity;
    }

    public String getPM25() {
        return PM25;
    }

    public String getCH20() {
        return CH20;
    }

    public String getCO2() {
        return CO2;
    }

    public String getTVOC() {
        return TVOC;
    }

    public int getSos() {
        return sos;
    }

    public Integer getTemp() {
        return temp;
    }

    public int getBrightness() {
        return brightness;
    }

    public int getWarning() {
        return warning;
    }

    public Integer getPosition() {
        return position;
    }

    public int getCurrentValue() {
        return currentValue;
    }

    public int getElectric() {
        return electric;
    }

    public int getVoltage() {
        return voltage;
    }

    public int getPowerrate() {
        return powerrate;
    }

    public int getPower() {
        return power;
    }

    public Float getLeakageCurrent() {
        return leakageCurrent;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setDevno(String devno) {
        this.devno = devno;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setConnected(Integer connected) {
        this.connected = connected;
    }

    /**
     * Setters change only the member; on the next write this value still replaces the one in
     * reported.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    /** Reads the bean with the reported fields kept beside it and writes them back with the members over them. */
    static class Reported implements TypeAdapterFactory {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the members are handled by the next
            // adapter Gson finds for the type, without looping back here.
            TypeAdapter<T> members = gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> tree = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    JsonElement json = members.toJsonTree(value);
                    // With no kept tree, as for an object built in code, the member tree is
                    // written alone.
                    if (value != null && ((DeviceObject) value).reported != null) {
                        // A copy, so writing never changes the kept tree. Example: reported
                        // {switch1:0, switch4:1} with member switch1 = 1 writes {switch1:1,
                        // switch4:1}. Under Gson's default, which omits null fields, a member left
                        // null keeps the reported value.
                        JsonObject all = ((DeviceObject) value).reported.deepCopy();
                        json.getAsJsonObject().entrySet().forEach(field -> all.add(field.getKey(), field.getValue()));
                        json = all;
                    }
                    tree.write(out, json);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement json = tree.read(in);
                    // The members are filled from the tree already read, so the input is parsed
                    // only once.
                    T value = members.fromJsonTree(json);
                    // A JSON null reads as a null value and keeps no tree.
                    if (value != null) {
                        ((DeviceObject) value).reported = json.getAsJsonObject();
                    }
                    return value;
                }
            };
        }
    }
}

/*
 * Keeps the list of stored mesh nodes and uses Gson to write it to, and read it back from, a UTF-8
 * JSON file in the app's private files directory. Lookups walk the node list in order. load
 * returns an empty instance when the file is missing, unreadable or parses to null, so callers
 * always get an object with a non-null node list.
 */
package com.solrelin.wywl.wygateway.mesh;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地保存的 mesh 网络及其节点（应用私有目录下的 JSON 文件）
 */
public class MeshInfo {
    static final String FILE_NAME = "mesh_info.json";

    /**
     * Gson fills this from JSON, which can set it to null; load rejects any such result.
     */
    public List<NodeInfo> nodes = new ArrayList<>();

    /**
     * @param macAddress 冒号分隔的 MAC，不区分大小写
     */
    public NodeInfo getDeviceByMecAddress(String macAddress) {
        // This is a linear scan where the first match wins. Nodes with a null MAC are skipped, and
        // a null argument never matches because equalsIgnoreCase(null) is false.
        for (NodeInfo node : nodes) {
            if (node.macAddress != null && node.macAddress.equalsIgnoreCase(macAddress)) {
                return node;
            }
        }
        return null;
    }

    public void removeDeviceByMeshAddress(int meshAddress) {
        // Removing through the iterator avoids ConcurrentModificationException, and every node
        // with that address is removed, not only the first.
        Iterator<NodeInfo> it = nodes.iterator();
        while (it.hasNext()) {
            if (it.next().meshAddress == meshAddress) {
                it.remove();
            }
        }
    }

    public void saveOrUpdate(Context context) {
        // Each call rewrites the whole file. NodeInfo's transient fields (onOff, eleOnOff) are not
        // written.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(context.getFilesDir(), FILE_NAME)), StandardCharsets.UTF_8)) {
            new Gson().toJson(this, writer);
        } catch (IOException e) {
            // A write failure is only logged; the in-memory list is unchanged and the caller is
            // not told.
            e.printStackTrace();
        }
    }

    /**
     * 读取保存的网络；没有时为空网络
     */
    static MeshInfo load(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (file.exists()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                // fromJson returns null for an empty file. Malformed JSON throws a runtime
                // exception, which is caught by the catch of Exception below.
                MeshInfo info = new Gson().fromJson(reader, MeshInfo.class);
                if (info != null && info.nodes != null) {
                    return info;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new MeshInfo();
    }
}

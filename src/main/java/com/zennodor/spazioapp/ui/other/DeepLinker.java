package com.zennodor.spazioapp.ui.other;

import android.net.Uri;
import android.os.Bundle;

import java.util.List;

/**
 * Reads an app link such as spazio://product/42 or https://host/brand/7: the first path part (or
 * the host of a custom scheme) names the screen and the next one, if numeric, is the id.
 */
public class DeepLinker {

    private static final String KEY_LINK = "deep_link";
    private static final String KEY_ID = "deep_link_id";

    public enum Link {
        PRODUCT("product"),
        CATEGORY("category"),
        BRAND("brand"),
        MAGAZINE("magazine"),
        BASKET("basket");

        private final String path;

        Link(String path) {
            this.path = path;
        }

        static Link fromPath(String path) {
            for (Link link : values()) {
                if (link.path.equalsIgnoreCase(path)) {
                    return link;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return path;
        }
    }

    /**
     * Null when the link names no known screen.
     */
    public Bundle buildBundle(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String scheme = uri.getScheme();

        String name = null;
        String id = null;
        if (scheme != null && !scheme.startsWith("http") && uri.getHost() != null) {
            name = uri.getHost();
            if (segments.size() > 0) {
                id = segments.get(0);
            }
        } else if (segments.size() > 0) {
            name = segments.get(0);
            if (segments.size() > 1) {
                id = segments.get(1);
            }
        }

        Link link = Link.fromPath(name == null ? "" : name);
        if (link == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        bundle.putString(KEY_LINK, link.name());
        try {
            bundle.putLong(KEY_ID, Long.parseLong(id));
        } catch (NumberFormatException e) {
        }
        return bundle;
    }

    public static Link getLinkFromBundle(Bundle bundle) {
        String name = bundle.getString(KEY_LINK);
        if (name == null) {
            return null;
        }
        try {
            return Link.valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 0 when the link carries no id.
     */
    public static long getIdFromBundle(Bundle bundle) {
        return bundle.getLong(KEY_ID, 0);
    }
}

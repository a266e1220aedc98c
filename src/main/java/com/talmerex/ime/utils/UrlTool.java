/*
 * Decides whether a URL belongs to the main site by comparing its lowercased host with a fixed
 * domain and with a list of extra domains. Subdomains count as matches.
 */
package com.talmerex.ime.utils;

import android.net.Uri;

import java.util.List;
import java.util.Locale;

public class UrlTool {

    public static boolean isMainUrl(String url, List<String> mainUrls){
        String host = hostOf(url);
        if(host == null){
            return false;
        }
        if(hostMatches(host, "mainsite.example")){
            return true;
        }
        boolean isMainUrl = false;
        if(mainUrls!=null&&mainUrls.size()>0){
            for(String item:mainUrls){
                if(item == null){
                    continue;
                }
                // Entries without a scheme get a "//" prefix so that Uri reads them as an
                // authority, such as "shop.example" becoming host shop.example.
                String itemHost = hostOf(item.contains("://") ? item : "//" + item.trim());
                if(itemHost != null && hostMatches(host, itemHost)){
                    isMainUrl = true;
                }
            }
        }
        return isMainUrl;
    }

    private static String hostOf(String value){
        if(value == null){
            return null;
        }
        String host = Uri.parse(value.trim()).getHost();
        if(host == null || host.isEmpty()){
            return null;
        }
        return host.toLowerCase(Locale.ROOT);
    }

    private static boolean hostMatches(String host, String domain){
        // Requiring a dot before the suffix lets a.mainsite.example match while xmainsite.example
        // does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }
}

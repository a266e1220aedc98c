// Stand-in for the network layer bundled with Umeng push (anet.channel): that library is not served
// in a form these sources can call; UmengMessageService sets the context here.
package anet.channel.util;

import android.content.Context;

/**
 * Holds the application context for the push service.
 */
public class Utils {
    public static Context context;
}

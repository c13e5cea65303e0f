/*
 * Decides whether ads may be shown by checking whether the app was installed from Google Play, and
 * stores that verdict. check first reads a "gp" note under "loc1". A stored value is applied to
 * MopubManager at once. Otherwise it queries the Play install referrer service, and the callback
 * logs the referrer fields to Flurry, saves "1" or "0", and sets MopubManager to match. The
 * referrer path is asynchronous, so on a first run check returns before ad showing has been set.
 */
package com.nortetor.twozerogame.utils.gp_check;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.flurry.android.FlurryAgent;
import com.nortetor.twozerogame.utils.MopubManager;

import java.util.HashMap;
import java.util.Map;

public class GpCheck {
    /**
     * Any Throwable raised while check itself runs is caught and printed, so callers never see an
     * exception. The callback runs later, outside this try block.
     */
    public static void check(final Context context) {
        try {
            System.out.println("robin check---->checkGP run 0"
            );
            String gp = CommonUtil.getSettingNote(context, "loc1", "gp");
            // A null note means no verdict has been stored yet. This is the only branch that
            // contacts the referrer service.
            if (gp == null) {
                System.out.println("robin check---->checkGP run 1"
                );
                final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();
                // startConnection returns immediately. The result arrives later in
                // onInstallReferrerSetupFinished, whose thread is printed for that reason.
                referrerClient.startConnection(new InstallReferrerStateListener() {
                    @Override
                    public void onInstallReferrerSetupFinished(int responseCode) {
                        System.out.println("robin check---->onInstallReferrerSetupFinished---->" + responseCode
                        );
                        System.out.println("robin check---->Thread---->" + Thread.currentThread().getName()
                        );
                        // Only OK saves a verdict. For any other response nothing is saved and ad
                        // showing is left unchanged, so the lookup repeats on the next call.
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try {
                                    // If reading the details throws, the inner catch swallows the
                                    // error. No verdict is saved, ad showing is left as it was,
                                    // and the break still leads on to endConnection.
                                    ReferrerDetails response = referrerClient.getInstallReferrer();
                                    String referrerUrl = response.getInstallReferrer();
                                    System.out.println("robin check---->referrerUrl-->" + referrerUrl
                                    );
                                    long referrerClickTime = response.getReferrerClickTimestampSeconds();
                                    System.out.println("robin check---->getReferrerClickTimestampSeconds-->" + referrerClickTime
                                    );
                                    long appInstallTime = response.getInstallBeginTimestampSeconds();
                                    System.out.println("robin check---->getInstallBeginTimestampSeconds-->" + appInstallTime
                                    );
                                    boolean inGP = response.getGooglePlayInstantParam();
                                    // This value is only printed further down. It is not part of
                                    // the Flurry map.
                                    long referrerClickTimeServer = response.getReferrerClickTimestampServerSeconds();
                                    long appInstallTimeServer = response.getInstallBeginTimestampServerSeconds();
                                    String installVersion = response.getInstallVersion();

                                    Map<String, String> gpInfo = new HashMap<>();
                                    gpInfo.put("referrerUrl", referrerUrl);
                                    gpInfo.put("referrerClickTime", referrerClickTime + "");
                                    gpInfo.put("getGooglePlayInstantParam", inGP + "");
                                    gpInfo.put("InstallBeginTimestampServerSeconds", appInstallTimeServer + "");
                                    gpInfo.put("appInstallTime", appInstallTime + "");
                                    gpInfo.put("ver", installVersion);
                                    // The event name is the package name plus "-->gpinfo". A null
                                    // referrer or install version goes into the map as a null
                                    // value.
                                    FlurryAgent.logEvent(context.getPackageName()+"-->gpinfo", gpInfo);
                                    // Treated as a Play install when install times and version are set and the referrer names google-play
                                    boolean isGP = false;
                                    if (appInstallTimeServer > 0 && appInstallTime > 0 && installVersion != null) {
                                        // A null referrerUrl makes indexOf throw here. The inner
                                        // catch handles it, so no verdict is stored. Example: with
                                        // both install times above zero, a version present and a
                                        // referrer of "utm_source=google-play&utm_medium=organic",
                                        // isGP becomes true. If the server install time is 0, "0"
                                        // is saved.
                                        if (referrerUrl.indexOf("utm_source=google-play") >= 0) {
                                            isGP = true;
                                        }
                                    }
                                    if (isGP) {
                                        Map<String, String> noteMap = new HashMap<>();
                                        noteMap.put("gp", "1");
                                        CommonUtil.saveSettingNote(context, "loc1", noteMap);
                                        FlurryAgent.logEvent(context.getPackageName() + " : gp install");
                                        MopubManager.getInstance(context).setCanShow(true);
                                    }else{
                                        Map<String, String> noteMap = new HashMap<>();
                                        noteMap.put("gp", "0");
                                        CommonUtil.saveSettingNote(context, "loc1", noteMap);
                                        FlurryAgent.logEvent(context.getPackageName() + " : gp no install");
                                        MopubManager.getInstance(context).setCanShow(false);
                                    }

                                    System.out.println("robin check---->getGooglePlayInstantParam-->" + inGP
                                    );
                                    System.out.println("robin check---->getReferrerClickTimestampServerSeconds-->" + referrerClickTimeServer
                                    );
                                    System.out.println("robin check---->getInstallBeginTimestampServerSeconds-->" + appInstallTimeServer
                                    );
                                    System.out.println("robin check---->getInstallVersion-->" + installVersion
                                    );
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                break;
                        }
                        // The connection is ended whatever the response, and after a failed read.
                        referrerClient.endConnection();
                    }

                    @Override
                    public void onInstallReferrerServiceDisconnected() {
                        System.out.println("robin check---->onInstallReferrerServiceDisconnected");
                    }
                });
            } else {
                // Only the exact value "1" enables ads. Any other stored string is treated like
                // "0".
                if (gp.equals("1")) {
                    System.out.println("robin check---->gppp-->1");
                    MopubManager.getInstance(context).setCanShow(true);
                } else {
                    System.out.println("robin check---->Thread---->" + Thread.currentThread().getName()
                    );
                    // This event is logged on every call that finds a stored verdict other than
                    // "1", not just once.
                    FlurryAgent.logEvent(context.getPackageName() + " : no dau");
                    System.out.println("robin check---->gppp-->0");
                    MopubManager.getInstance(context).setCanShow(false);
                }

            }
        } catch (Throwable e) {
            // Only failures raised while check runs reach here, such as a failure to read the note
            // or to start the connection.
            e.printStackTrace();
        }
    }

}

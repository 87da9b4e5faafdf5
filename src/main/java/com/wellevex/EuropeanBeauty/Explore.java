/*
 * Acts as a companion screen for a separate main app whose package name is read from this
 * activity's meta-data key "main". If that package is not installed, it shows a two-page preview
 * pager that flips itself, with a page indicator and a button that opens a store listing. If it is
 * installed, it makes sure a preview PNG exists on external storage and then shows a
 * non-cancelable dialog. The dialog's OK button optionally launches the main app with this package
 * name as the "theme" extra, then disables this activity and ends the process. openStore is static
 * and can also be used from other contexts.
 */
package com.wellevex.EuropeanBeauty;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

public class Explore extends Activity {
    /**
     * Only set in the not-installed branch, so onDestroy checks it for null.
     */
    private Handler handler;

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String mainPkg = "";
        boolean mainPkgInstalled = false;
        try {
            // Missing meta-data makes getString throw, and getPackageInfo throws for an
            // uninstalled package. Either way the catch leaves mainPkgInstalled false, because it
            // is set only after both calls succeed.
            final Bundle data = getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA).metaData;
            mainPkg = data.getString("main");
            getPackageManager().getPackageInfo(mainPkg, 0);
            mainPkgInstalled = true;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        if (!mainPkgInstalled) {
            // Preview and store link if the main app is not installed
            setContentView(R.layout.explore);
            final PagerIndicator pageIndicate = (PagerIndicator) findViewById(R.id.page_indicate);
            // Starts the indicator on page 0 to match the pager's first page.
            pageIndicate.setSelected(0);
            findViewById(R.id.download).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    // R.string.url is passed as the store id, and openStore appends it to a
                    // details URL.
                    openStore(Explore.this, Explore.this.getResources()
                            .getString(R.string.url));
                }
            });
            final ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
            // Exactly two previews; the auto-flip below toggles between indexes 0 and 1 and relies
            // on this count.
            final int previewImages[] = {R.drawable.preview1, R.drawable.preview2};
            viewPager.setAdapter(new PagerAdapter() {

                @Override
                public boolean isViewFromObject(final View view, final Object obj) {
                    // instantiateItem returns the inflated view itself as the page key, so
                    // identity comparison is enough.
                    return view == obj;
                }

                @Override
                public int getCount() {
                    return previewImages.length;
                }

                @Override
                public Object instantiateItem(final ViewGroup container, final int position) {
                    final View view = getLayoutInflater().inflate(R.layout.explore_it, container,
                            false);
                    view.findViewById(R.id.image).setBackgroundResource(previewImages[position]);
                    // The view is inserted at its page position, and destroyItem removes by that
                    // same position index.
                    container.addView(view, position);
                    return view;

                }

                @Override
                public void destroyItem(final ViewGroup container, final int position,
                        final Object object) {
                    container.removeViewAt(position);
                }
            });
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(final int position) {
                    // Keeps the indicator in step with whichever page the pager settles on.
                    pageIndicate.setSelected(position);
                }

                @Override
                public void onPageScrolled(final int position, final float positionOffset,
                        final int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }
            });

            // The runnable reschedules itself before flipping, so a page flip repeats every 2000
            // ms until onDestroy removes it.
            handler = new Handler(getMainLooper());
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    handler.postDelayed(this, 2000);
                    // Toggles 0 to 1 and 1 to 0 with a smooth scroll.
                    viewPager.setCurrentItem((viewPager.getCurrentItem() == 0 ? 1 : 0), true);
                }
            }, 2000);
        } else {
            // The file lives at <external storage>/.superlock/<this package name>. If that
            // directory does not exist, the stream constructor throws and the catch leaves the
            // preview unwritten.
            final File previewFile = new File(Environment.getExternalStorageDirectory()
                    + "/.superlock/" + getPackageName());
            // Writes only when the file is absent or empty, so an existing preview is kept as is.
            if (!previewFile.exists() || previewFile.length() == 0) {
                final BitmapDrawable bd = (BitmapDrawable) getResources().getDrawable(
                        R.drawable.preview1);
                try {
                    final FileOutputStream out = new FileOutputStream(previewFile);
                    // PNG is lossless, so the quality value of 50 has no effect on the output.
                    bd.getBitmap().compress(Bitmap.CompressFormat.PNG, 50, out);
                    out.flush();
                    out.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }

            // ACTION_MAIN restricted to the main package, with this package name in the "theme"
            // extra for the main app to read.
            final Intent intent = new Intent(Intent.ACTION_MAIN).setPackage(mainPkg).putExtra(
                    "theme", getPackageName());

            // A launch is offered only when the main app has a matching activity, and otherwise the
            // dialog just exits.
            if (getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                // Because the dialog is non-cancelable, OK is its only exit, and it always ends in
                // exitApp.
                new AlertDialog.Builder(this).setMessage(R.string.applied)
                .setTitle(R.string.app_name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        startActivity(intent);
                        exitApp();
                    }
                }).setCancelable(false).create().show();
            } else
                new AlertDialog.Builder(this).setMessage(R.string.applied_cant_launch)
                        .setTitle(R.string.app_name)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                exitApp();
                            }
                        }).setCancelable(false).create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending auto-flip runnable so it stops rescheduling itself after the
        // activity is gone.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void exitApp() {
        // Disables this activity's component so it can no longer be started. Flag 0 omits
        // DONT_KILL_APP, so the system may also stop the app, and System.exit ends the process
        // regardless.
        getPackageManager().setComponentEnabledSetting(getComponentName(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        System.exit(0);
    }

    /**
     * Builds a store details intent for appName, treated as a package id. By default it uses the
     * web URL, for example the https details URL followed by "x.y" for appName "x.y".
     */
    public static void openStore(final Context context, final String appName) {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        String uriFormat = "https://play.google.com/store/apps/details?id=";
        try {
            // Switches to the market scheme pinned to the Play Store package only when that
            // package's enabled state is the default. If the package is absent, the lookup throws
            // and the catch keeps the web URL.
            if (context.getPackageManager().getApplicationEnabledSetting("com.android.vending") == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                uriFormat = "market://details?id=";
                intent.setPackage("com.android.vending");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        intent.setData(Uri.parse(uriFormat + appName));
        // A non-activity context has no task to start into, so NEW_TASK is added in that case.
        if (context instanceof Activity)
            context.startActivity(intent);
        else
            context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }
}

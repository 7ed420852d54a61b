/*
 * Handles the theme response fetched at app start and then moves on by opening HostActivity and
 * closing the calling activity. onSucess passes a non-null ThemeInfo to compare. compare merges it
 * with the first theme row stored in AppInfoDBHelper, queues changed image URLs in cacheImgs,
 * publishes the text and menu colours to GrobalVar and replaces the stored row. When the result
 * carries no theme, or the request fails but rows are stored, nullTheme rebuilds the theme from
 * the stored row alone. The context is cast to Activity and finished on every path, so it must be
 * an Activity.
 */
package com.evvovio.gnwca.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.evvovio.framework.net.http.HttpReqCallBackHandler;
import com.evvovio.gnwca.bean.ThemeInfo;
import com.evvovio.gnwca.bean.ThemeResult;
import com.evvovio.gnwca.db.AppInfoDBHelper;
import com.evvovio.gnwca.ui.HostActivity;
import com.evvovio.gnwca.util.BaseApplication;
import com.evvovio.gnwca.util.GrobalVar;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ThemeCallBack implements HttpReqCallBackHandler {
    private Context context;
    /**
     * Rows returned by getThemeByType; only index 0 is ever read, so the first row is treated as
     * the current stored theme.
     */
    private List<HashMap> arraylist;
    /**
     * Maps slot keys "one" to "six" to full image URLs that still need fetching, in insertion
     * order. Because it is a field, keys put by an earlier compare call on the same instance stay
     * in it.
     */
    private LinkedHashMap<String,String> cacheImgs=new LinkedHashMap<String,String>();
    public ThemeCallBack(Context context){
        this.context=context;
    }
    @Override
    public void onBegin() {

    }

    @Override
    public void onProgressUpdate(Integer progress) {

    }

    @Override
    public void onSucess(Object result) {
        Log.d("startApp", "steo 6: "+System.currentTimeMillis());
        ThemeResult themeResult=(ThemeResult)result;
        // A missing theme goes through nullTheme, which still opens HostActivity even when the
        // database returns no rows.
        if(themeResult.getThemeinfo()!=null){
            compare(themeResult.getThemeinfo());
        }else {
            arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
            nullTheme(arraylist);
        }
    }

    @Override
    public void onFailure(String error) {
        // On failure, a stored theme lets start-up continue; with none, the error is shown and the
        // activity closes without opening HostActivity.
        arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
        if(arraylist!=null&&arraylist.size()!=0){
            nullTheme(arraylist);
        }else {
            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            ((Activity)context).finish();
        }
    }
    /**
     * Merges server values over the stored row, then saves the merged theme and launches
     * HostActivity. The server wins for each field it supplies, and stored values fill only the
     * gaps.
     */
    public void compare(ThemeInfo themeInfo){
         arraylist = AppInfoDBHelper.getInstance(context).getThemeByType();
        String homeiconurl=themeInfo.getHomeiconurl();
        String appiconurl=themeInfo.getAppiconurl();
        String phoneiconurl=themeInfo.getPhoneiconurl();
        String mapiconurl=themeInfo.getMapiconurl();
        String moreiconurl=themeInfo.getMoreiconurl();
        String bgImgeUrl=themeInfo.getBgimageurl();
        if (arraylist != null && arraylist.size() != 0) {
            // The stored row is already held in arraylist, so clearing the table here does not
            // affect the comparisons below, which read the in-memory copy.
            AppInfoDBHelper.getInstance(context).deleteAllTheme();
            if (homeiconurl!=null&&!"".equals(homeiconurl)) {
                // Example: the server sends "a.png" while the stored row has "b.png", so "one"
                // maps to GrobalVar.IMGURL + "a.png&imgs=30". If they are equal, nothing is queued
                // and the same value is written back. Icons use imgs=30 and the background uses
                // imgs=400.
                if (!homeiconurl.equals(arraylist.get(0).get("homeiconurl"))){
                    cacheImgs.put("one", GrobalVar.IMGURL+homeiconurl+"&imgs=30");
                }else {
                    themeInfo.setHomeiconurl((String)arraylist.get(0).get("homeiconurl"));
                }
            }
            if (appiconurl!=null&&!"".equals(appiconurl)) {
                if (!appiconurl.equals(arraylist.get(0).get("appiconurl"))){
                    cacheImgs.put("two", GrobalVar.IMGURL+appiconurl+"&imgs=30");
                }else {
                    themeInfo.setAppiconurl((String)arraylist.get(0).get("appiconurl"));
                }
            }
            if (phoneiconurl!=null&&!"".equals(phoneiconurl)) {
                if (!phoneiconurl.equals(arraylist.get(0).get("phoneiconurl"))){
                    cacheImgs.put("three", GrobalVar.IMGURL+phoneiconurl+"&imgs=30");
                }else {
                    themeInfo.setPhoneiconurl((String)arraylist.get(0).get("phoneiconurl"));
                }
            }
            if (mapiconurl!=null&&!"".equals(mapiconurl)) {
                if (!mapiconurl.equals(arraylist.get(0).get("mapiconurl"))){
                    cacheImgs.put("four", GrobalVar.IMGURL+mapiconurl+"&imgs=30");
                }else {
                    themeInfo.setMapiconurl((String)arraylist.get(0).get("mapiconurl"));
                }
            }
            if (moreiconurl!=null&&!"".equals(moreiconurl)) {
                if (!moreiconurl.equals(arraylist.get(0).get("moreiconurl"))){
                    cacheImgs.put("five", GrobalVar.IMGURL+moreiconurl+"&imgs=30");
                }else {
                    themeInfo.setMoreiconurl((String)arraylist.get(0).get("moreiconurl"));
                }
            }
            if(bgImgeUrl!=null&&!"".equals(bgImgeUrl)){
                if (!bgImgeUrl.equals(arraylist.get(0).get("bgimageurl"))){
                    cacheImgs.put("six", GrobalVar.IMGURL+bgImgeUrl+"&imgs=400");
                }else {
                    themeInfo.setBgimageurl((String)arraylist.get(0).get("bgimageurl"));
                }
            }
            // Colours fall back to the stored row only when the server value is null. An empty
            // string from the server is kept as is.
            if(themeInfo.getTitlebgcolor()==null&&arraylist.get(0).get("titlebgcolor")!=null){
                themeInfo.setTitlebgcolor((String)arraylist.get(0).get("titlebgcolor"));
            }
            if(themeInfo.getTitlefontcolor()==null&&arraylist.get(0).get("titlefontcolor")!=null){
                themeInfo.setTitlefontcolor((String)arraylist.get(0).get("titlefontcolor"));
            }
            if(themeInfo.getUnselmenucolor()==null&&arraylist.get(0).get("unselmenucolor")!=null){
                themeInfo.setUnselmenucolor((String)arraylist.get(0).get("unselmenucolor"));
            }
            if(themeInfo.getSelmenucolor()==null&&arraylist.get(0).get("selmenucolor")!=null){
                themeInfo.setSelmenucolor((String)arraylist.get(0).get("selmenucolor"));
            }
            if(themeInfo.getFontcolor()==null&&arraylist.get(0).get("fontcolor")!=null){
                themeInfo.setFontcolor((String)arraylist.get(0).get("fontcolor"));
            }
            if(themeInfo.getTextbgcolor()==null&&arraylist.get(0).get("textbgcolor")!=null){
                themeInfo.setTextbgcolor((String)arraylist.get(0).get("textbgcolor"));
            }
            if(themeInfo.getTablebgcolor()==null&&arraylist.get(0).get("tablebgcolor")!=null){
                themeInfo.setTablebgcolor((String)arraylist.get(0).get("tablebgcolor"));
            }
        }else {
            // No stored theme exists, so every non-empty image URL from the server is queued for
            // download.
            if (homeiconurl!=null&&!"".equals(homeiconurl)){
                cacheImgs.put("one", GrobalVar.IMGURL+homeiconurl+"&imgs=30");
            }
            if (appiconurl!=null&&!"".equals(appiconurl)) {
                cacheImgs.put("two", GrobalVar.IMGURL+appiconurl+"&imgs=30");
            }
            if (phoneiconurl!=null&&!"".equals(phoneiconurl)) {
                cacheImgs.put("three", GrobalVar.IMGURL+phoneiconurl+"&imgs=30");
            }
            if (mapiconurl!=null&&!"".equals(mapiconurl)) {
                cacheImgs.put("four", GrobalVar.IMGURL+mapiconurl+"&imgs=30");
            }
            if (moreiconurl!=null&&!"".equals(moreiconurl)) {
                cacheImgs.put("five", GrobalVar.IMGURL+moreiconurl+"&imgs=30");
            }
            if(bgImgeUrl!=null&&!"".equals(bgImgeUrl)) {
                cacheImgs.put("six", GrobalVar.IMGURL+bgImgeUrl+"&imgs=400");
            }
        }
        // Only non-empty colours overwrite GrobalVar, so a missing colour leaves the previous
        // global value in place.
        if(themeInfo.getFontcolor()!=null&&!themeInfo.getFontcolor().equals("")){
            GrobalVar.textColor=themeInfo.getFontcolor();
        }if(themeInfo.getSelmenucolor()!=null&&!themeInfo.getSelmenucolor().equals("")){
            GrobalVar.selectColor=themeInfo.getSelmenucolor();
        }if(themeInfo.getUnselmenucolor()!=null&&!themeInfo.getUnselmenucolor().equals("")){
            GrobalVar.unselectColor=themeInfo.getUnselmenucolor();
        }
        // The merged theme is stored under id 0 after the table is cleared, so the next start
        // compares against this theme.
        BaseApplication.getInstance().setCacheImgs(cacheImgs);
        AppInfoDBHelper.getInstance(context).deleteAllTheme();
        BaseApplication.getInstance().setAppTheme(themeInfo);
        AppInfoDBHelper.getInstance(context).insertTheme(0L, themeInfo);
        Intent intent=new Intent(context,HostActivity.class);
        context.startActivity(intent);
        ((Activity)context).finish();
    }
    //app启动时没有换肤或没有设置换肤
    private void nullTheme(List<HashMap> arraylist){
        if(arraylist!=null&&arraylist.size()!=0) {
            ThemeInfo themeInfo=new ThemeInfo();
            themeInfo.setHomeiconurl((String) arraylist.get(0).get("homeiconurl"));
            themeInfo.setAppiconurl((String) arraylist.get(0).get("appiconurl"));
            themeInfo.setPhoneiconurl((String) arraylist.get(0).get("phoneiconurl"));
            themeInfo.setMapiconurl((String) arraylist.get(0).get("mapiconurl"));
            themeInfo.setMoreiconurl((String) arraylist.get(0).get("moreiconurl"));
            themeInfo.setBgimageurl((String) arraylist.get(0).get("bgimageurl"));
            themeInfo.setTitlebgcolor((String) arraylist.get(0).get("titlebgcolor"));
            themeInfo.setTitlefontcolor((String) arraylist.get(0).get("titlefontcolor"));
            themeInfo.setFontcolor((String) arraylist.get(0).get("fontcolor"));
            themeInfo.setTextbgcolor((String) arraylist.get(0).get("textbgcolor"));
            themeInfo.setTablebgcolor((String) arraylist.get(0).get("tablebgcolor"));
            themeInfo.setUnselmenucolor((String) arraylist.get(0).get("unselmenucolor"));
            themeInfo.setSelmenucolor((String) arraylist.get(0).get("selmenucolor"));
            BaseApplication.getInstance().setAppTheme(themeInfo);
            // Same empty-string guard as in compare, so null or blank stored colours leave
            // GrobalVar untouched.
            if(themeInfo.getFontcolor()!=null&&!themeInfo.getFontcolor().equals("")){
                GrobalVar.textColor=themeInfo.getFontcolor();
            }if(themeInfo.getSelmenucolor()!=null&&!themeInfo.getSelmenucolor().equals("")){
                GrobalVar.selectColor=themeInfo.getSelmenucolor();
            }if(themeInfo.getUnselmenucolor()!=null&&!themeInfo.getUnselmenucolor().equals("")){
                GrobalVar.unselectColor=themeInfo.getUnselmenucolor();
            }
        }
        Intent intent=new Intent(context,HostActivity.class);
        context.startActivity(intent);
        ((Activity)context).finish();
    }
}

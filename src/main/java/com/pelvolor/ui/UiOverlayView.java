/*
 * A View overlay that draws and hit-tests sprites and text laid out for a fixed design resolution,
 * 800x480 by default. The screen size and the scale factors derived from it live in static fields,
 * so all instances share the values from the latest constructor or setWH call. Sprites come in two
 * ways: addImageButton appends to a list, and addUIXML parses a UI description from assets into a
 * map keyed by tag. onDraw paints the map sprites, then the list sprites, then the text items, and
 * calls invalidate so frames keep coming. onTouchEvent sends an ACTION_DOWN to the last-drawn hit
 * sprite with a listener in each collection.
 */
package com.pelvolor.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class UiOverlayView extends View {
    /**
     * scalew and scaleh are the per-axis ratios of screen size to design size, set by initScaleWH.
     */
    public static float scalew;
    public static float scaleh;

    /**
     * scale is the shorter screen side over the shorter design side, a single factor that keeps
     * the aspect ratio. A 1920x1080 screen with an 800x480 design gives 1080/480 = 2.25, while
     * scalew is 2.4 and scaleh is 2.25.
     */
    public static float scale;

    public static int designWidth = 800;
    public static int designHeight = 480;

    public static float screenWidth;
    public static float screenHeight;

    static float min;

    public static float minsj = 1;


    /**
     * List sprites are drawn and hit-tested in list order, so later entries lie on top and take
     * touches.
     */
    List<Sprite> buttons  = new ArrayList<Sprite>();
    List<TextItem> textItems = new ArrayList<>();
    /**
     * Ascending tag order sets both the drawing order and which overlapping tagged sprite takes a
     * touch: the one with the highest tag.
     */
    Map<Integer,Sprite> buttonsByTag = new TreeMap<Integer, Sprite>(new Comparator<Integer>() {

        public int compare(Integer obj1, Integer obj2) {
            // 升序排序
            return obj1.compareTo(obj2);
        }
    });
    Dialog dialog;
    public UiOverlayView(Context context) {
        super(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Stores min in the static field; setWH later reuses the screen sizes captured here.
        min =  screenWidth<screenHeight?screenWidth:screenHeight;

        int mnwidth    = UiOverlayView.designWidth;
        int mnheight   = UiOverlayView.designHeight;
        minsj = mnwidth<mnheight?mnwidth:mnheight;

        scale = min/minsj;

        initScaleWH();
    }

    public UiOverlayView(Context context,Dialog dia) {
        super(context);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // This local min hides the static field, so this constructor leaves the static min at its
        // previous value.
        float min =  screenWidth<screenHeight?screenWidth:screenHeight;

        int mnwidth    = UiOverlayView.designWidth;
        int mnheight   = UiOverlayView.designHeight;
        minsj = mnwidth<mnheight?mnwidth:mnheight;

        scale = min/minsj;
        dialog = dia;

        initScaleWH();
    }

    /**
     * Changes the design resolution for all users of these statics and recomputes the scales from
     * the last measured screen size. If called before any constructor, the screen sizes are still
     * 0 and every scale becomes 0.
     */
    public static void setWH(int w,int h){
        UiOverlayView.designWidth = w;
        UiOverlayView.designHeight = h;

        min =  screenWidth<screenHeight?screenWidth:screenHeight;

        int mnwidth    = UiOverlayView.designWidth;
        int mnheight   = UiOverlayView.designHeight;
        minsj = mnwidth<mnheight?mnwidth:mnheight;

        scale = min/minsj;

        initScaleWH();
    }


    public static void  initScaleWH(){
        // Screen sizes are floats, so this divides in floating point: 1920/800 = 2.4.
        scalew = screenWidth/designWidth;
        scaleh = screenHeight/designHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Only ACTION_DOWN sends clicks; UP and MOVE are consumed whatever the state.
        if(action==MotionEvent.ACTION_DOWN){


            float x = event.getX();
            float y = event.getY();
            int b=-1;
            // b ends as the last list sprite that is visible, contains the point and has either
            // listener, which is the one drawn on top.
            for (int i=0;i<buttons.size();i++){
                if((((buttons.get(i)).btrect.contains(x,y))) && buttons.get(i).isVisiable()){
                    if(buttons.get(i).clickListener!=null){
                        b = i;
                    }
                    if(buttons.get(i).pointClickListener!=null){
                        b = i;
                    }

                }
            }
            boolean handled=false;
            if(b>=0){
                buttons.get(b).onClick();
                buttons.get(b).onPointClick((int)x,(int)y);
                handled = true;
            }
            int a=-1;
            Set set = buttonsByTag.entrySet();
            // Only a clickListener qualifies a tagged sprite, and in ascending tag order the
            // highest match wins. A list sprite and a tagged sprite can both fire for the same
            // touch.
            for (Object aSet : set) {
                Map.Entry mentry = (Map.Entry) aSet;
                Sprite mb = (Sprite) mentry.getValue();
                if(mb.isVisiable()){
                    if((mb.btrect.contains(x,y))){
                        if(mb.clickListener!=null){
                            a = (Integer)mentry.getKey();
                        }
                    }
                }
            }
            set = buttonsByTag.entrySet();
            // A second pass finds the entry for tag a and calls both callbacks on it once.
            for (Object aSet : set) {
                Map.Entry mentry = (Map.Entry) aSet;
                if(a==((Integer)mentry.getKey())){
                    Sprite mb = (Sprite) mentry.getValue();
                    mb.onClick();
                    mb.onPointClick((int)x,(int)y);
                    handled = true;
                    break;
                }
            }
            if(handled)
                return true;
        }else if(action==MotionEvent.ACTION_UP){
            return true;
        }else   if(action==MotionEvent.ACTION_MOVE){
            return true;
        }
        // Reached for an unhandled DOWN or for any other action; redraws, then falls back to
        // View's default handling.
        invalidate();
        return super.onTouchEvent(event);
    }

    public void addUIXML(String pathName){
        // Refreshes minsj and scale from the current screen and design sizes before parsing.
        float min =  screenWidth <screenHeight?screenWidth:screenHeight;
        int mnwidth    = UiOverlayView.designWidth;
        int mnheight   = UiOverlayView.designHeight;
        minsj = mnwidth<mnheight?mnwidth:mnheight;
        scale = min/minsj;
        String uis = readAssetsFile(this.getContext(),pathName);
        // Each occurrence of this marker starts one component. uis is cut just past the marker
        // before the next search, so each pass sees the text from that component to the end of the
        // file.
        String fc = "#EditorCommon.JsonModel.Component.GUI";
        int index = uis.indexOf(fc);
        List<String> gs =new ArrayList<String>();
        while(index!=-1){
            uis = uis.substring(index + fc.length());
            index  = uis.indexOf(fc);
            // The scale9Enable test looks at all the remaining text, not only this component.
            if(uis.indexOf("scale9Enable")!=-1){
                //提取控件的json字符串
                String imageStr = StringUtils.getStr(uis,"classname","name","scale9Enable");
                String imagename;
                if(imageStr.indexOf("fileNameData")!=-1){
                    imagename = StringUtils.getStr(imageStr,"fileNameData","\": \"","\",");
                }else{
                    imagename = StringUtils.getStr(imageStr,"normalData","\": \"","\",");
                }
                // Integer.valueOf throws NumberFormatException if the extracted x, y or tag text
                // is not a plain integer, and that ends the whole load.
                int x = Integer.valueOf(StringUtils.getStr(imageStr,"\"x\"",": ",","));
                int y = Integer.valueOf(StringUtils.getStr(imageStr,"\"y\"",": ",","));
                System.out.println(x +"+" +y);
                Bitmap b =  getImageFromAssetsFile(this.getContext(),imagename);
                // A component whose image asset is missing or cannot be decoded gets no tag entry.
                if(b==null){
                    continue;
                }
                // Converts a centre point with y counted up from the bottom into a top-left corner
                // with y counted down. With designHeight 480, a 100x60 image at (200, 400) gets
                // left 150 and top 480-400-30 = 50.
                x = x- b.getWidth()/2;
                y =UiOverlayView.designHeight -y- b.getHeight()/2;
                System.out.println(x +"+" +y);

                int tag = Integer.valueOf(StringUtils.getStr(imageStr,"\"tag\"",": ",","));
                Sprite sprite =  new Sprite(this.getContext(), b,x,y);
                // A repeated tag replaces the earlier sprite.
                buttonsByTag.put(tag,sprite);
            }
        }
    }


    /**
     * Returns null when the asset cannot be opened or decoded.
     */
    public Bitmap getImageFromAssetsFile(Context context, String fileName)
    {
        Bitmap image = null;
        AssetManager am = context.getResources().getAssets();
        try
        {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        return image;

    }

    public String readAssetsFile(Context context,String fileName){
        String result = "";
        try{
            InputStream is = context.getAssets().open(fileName);
            // available() is taken as the whole file size, one read fills the buffer, and the
            // bytes are decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            result = new String(buffer, "utf-8");
        }catch (IOException e) {
            e.printStackTrace();
            // On failure it returns a fixed message instead of the file content; addUIXML finds no
            // component marker in it and adds nothing.
            result = "读取错误，请检查文件名";
        }
        return result;
    }


    @Override
    protected void onDraw(Canvas canvas ) {
        super.onDraw(canvas);
        // Tagged sprites are drawn first, in ascending tag order, so list sprites and text always
        // cover them.
        Set set = buttonsByTag.entrySet();
        for (Object aSet : set) {
            Map.Entry mentry = (Map.Entry) aSet;
            Sprite mb = (Sprite) mentry.getValue();
            if(mb.isVisiable()){
                Paint p = new Paint();
                p.setAlpha(mb.alpha);
                canvas.drawBitmap(mb.bitmap,mb.btrect.left,mb.btrect.top, p);
            }
        }

        for(int i =0 ;i< buttons .size();i++){
            Sprite mb = buttons.get(i);
            if(mb.isVisiable()){
                Paint p = new Paint();
                if (mb.alpha != 255) {
                    p.setAlpha(mb.alpha);
                }

                // The rotating path draws with a fresh Paint, so alpha is not applied to rotating
                // sprites. The angle grows 3 degrees per frame, so the spin speed follows the
                // frame rate.
                if(mb.rotating){
                    // 绕图片中心持续旋转
                    Matrix matrix = new Matrix();
                    int x =(int) mb.btrect.left;
                    int y =(int) mb.btrect.top;
                    matrix.postTranslate(x, y);
                    mb.angle += 3;
                    // The pivot is the bitmap centre in screen coordinates; a 40x40 bitmap at
                    // (100, 200) turns about (120, 220).
                    matrix.postRotate(mb.angle,mb.bitmap.getWidth() / 2 + x, mb.bitmap.getHeight() / 2 + y);

                    canvas.drawBitmap(mb.bitmap, matrix, new Paint());
                }else{
                    canvas.drawBitmap(mb.bitmap,mb.btrect.left,mb.btrect.top, p);
                }
                // Movement and animation advance once per drawn frame and only for visible list
                // sprites; tagged sprites never get these updates.
                mb.updateMoveAction();
                mb.updateAnimation();
            }
        }
        for(int i=0;i<textItems.size();i++){
            Paint p = new Paint() ;
            TextItem mf = textItems.get(i);
            p.setFlags(Paint.ANTI_ALIAS_FLAG) ;
            p.setStyle(Paint.Style. FILL);
            p.setTextSize(mf.size);
            p.setColor(mf.color);
            // The baseline sits size/2 below mf.y; size 20 at y 100 draws on baseline 110.
            canvas.drawText(mf.str, mf.x, mf.y+mf.size/2, p ) ;
        }

        // Calling invalidate from onDraw schedules the next frame, which keeps rotation and
        // animation running.
        invalidate();
    }

    public void addTextItemStr(TextItem mf){
        textItems.add(mf);
    }

    /**
     * Scans the map linearly and returns null when no sprite has that tag.
     */
    public  Sprite getImageButtonByTag(int tag){
        Set set = buttonsByTag.entrySet();
        for (Object aSet : set) {
            Map.Entry mentry = (Map.Entry) aSet;
            if(((Integer)mentry.getKey())==tag){
                return (Sprite) mentry.getValue();
            }
        }
        return null;
    }

    public void addImageButton(Sprite mb){
        buttons.add(mb);
    }

    /**
     * Removes from the list only, matching by equals; tagged sprites need removeFromUi.
     */
    public void removeButton(Sprite mb){
        buttons.remove(mb);
    }
    public void removeFromUi(Sprite mb){
        // Iterator.remove lets entries be dropped during the loop. Every entry that holds this
        // exact instance (==) is removed, not just the first one.
        Iterator<Map.Entry<Integer,Sprite>> it = buttonsByTag.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer,Sprite> mentry = it.next();
            int key = mentry.getKey();
            if(mentry.getValue()==mb){
                System.out.println("delete this: "+key +" = "+ key);
                it.remove();
            }
        }
    }
}

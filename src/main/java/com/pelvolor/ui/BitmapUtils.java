/*
 * Static helpers for Android bitmaps. They scale images to a target size or by a factor, cut out
 * regions, lay one bitmap over another, draw digit strips and grid tiles onto a Canvas, recycle
 * bitmaps, and load images from the app's assets. The methods share no state and each can be
 * called alone. Many of them return null or 0, or draw nothing, when given a null bitmap. The
 * digit methods expect a strip of ten equal-width glyphs, 0 to 9 from left to right.
 */
package com.pelvolor.ui;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
	public BitmapUtils(){

	}
	/**
	 * Scales to an exact target size, using target over source as the factors. For example, a
	 * 200x100 bitmap with width 400 and height 50 gets factors 2 and 0.5 and becomes a filtered
	 * 400x50 result.
	 */
	public static Bitmap imgMatix(Bitmap bitmap,float width,float height){
		if(bitmap==null){
			System.out.println("\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return null;
		}
		int wid = bitmap.getWidth();
		int hei = bitmap.getHeight();
		float scaleWidth = width/wid;
		float scaleHeight = height/hei;
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap,0,0,wid,hei,matrix,true); 
	}
	
	
	
	public static void drawNumber(Bitmap bmp,int number,Canvas canvas,float x,float y,Alignment alignment){
		if(bmp==null){
			System.out.println("\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return;
		}
		// 数字图按横向 10 等分，从个位开始向左绘制
		int bmpw = bmp.getWidth()/10;
		int bmph = bmp.getHeight();
		int i=0;
		Paint paint = new Paint();
		int digit;
		// width is the whole strip width, glyph width times digit count, and only CENTER uses it.
		// For example, a 100-px strip gives bmpw 10, and 305 gives width 30.
		int width = bmpw*String.valueOf(number).length();
		// Takes digits from the ones place, putting slot i at i glyphs left of x. The loop stops
		// before the leading digit, which is drawn afterwards, so 0 still draws one glyph. For 305
		// this draws 5 at x, 0 at x-10 and 3 at x-20.
		while(number/10>=1){
			digit = number%10;
			// CENTER shifts every glyph by width/2 - bmpw, which is 15-10 = 5 here. The ones digit
			// then starts at x+5 and the strip spans x-15 to x+15, centred on x. Otherwise the
			// ones glyph's left edge sits at x.
			if(alignment==Alignment.CENTER){
				canvas.drawBitmap(Bitmap.createBitmap(bmp,
						digit*bmpw,
						0,bmpw,bmph), 
						x - i*bmpw +width/2f -bmpw,y, paint);
			}else {
				canvas.drawBitmap(Bitmap.createBitmap(bmp,
						digit*bmpw,
						0,bmpw,bmph), 
						x - i*bmpw,y, paint);
			}
			
			number /=10;
			i++;
		}
		// Draws the leading digit left over from the loop, in slot i.
		if(alignment==Alignment.CENTER){
			canvas.drawBitmap(Bitmap.createBitmap(bmp,
					number*bmpw,
					0,bmpw,bmph), 
					x - i*bmpw +width/2f -bmpw,y, paint);
		}else {
			canvas.drawBitmap(Bitmap.createBitmap(bmp,
					number*bmpw,
					0,bmpw,bmph), 
					x - i*bmpw,y, paint);
		}
	}
	/**
	 * Draws nothing when the bitmap is null.
	 */
	public static void DrawBitmap(Bitmap bitmap,float x,float y,Canvas canvas,Paint paint){
		if(bitmap!=null){
			canvas.drawBitmap(bitmap, x, y, paint);
		}
	}

	/**
	 * * 切割图片，固定按 9X6 切割
	 * @param bmp 切割的图片将对象
	 * @param number 未使用
	 */

	public static void drawBitPiece(Bitmap bmp,int number,Canvas canvas,float x,float y){
		if(bmp==null){
			System.out.println("\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return;
		}
		int columns =9;
		int rows =6;
		// Tile sizes are truncated. For example, a 100x50 image gives 11x8 tiles that cover only
		// 99x48, so its last pixel column and last two pixel rows are never drawn.
		int bmpw = (int)((bmp.getWidth()/((float)columns)));
		int bmph = (int)(bmp.getHeight()/(float)rows);

		Paint paint = new Paint();
		// Each tile at row i, column j is drawn at (x, y) minus its own column and row offsets.
		for(int i=0;i<rows;i++){
			for(int j=0;j<columns;j++){
				canvas.drawBitmap(Bitmap.createBitmap(bmp,
						j*bmpw,
						i*bmph,
						bmpw,bmph), x-j*bmpw,y-i*bmph, paint);
			}
		}
	}


	/**
	 * Takes the scale factors directly, unlike imgMatix. Factors 0.5 and 2 turn a 200x100 bitmap
	 * into 100x200.
	 */
	public static Bitmap imgMatixBili(Bitmap bitmap,float scaleWidth,float scaleHeight){
		if(bitmap==null){
			System.out.println("\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return null;
		}

		int wid = bitmap.getWidth();
		int hei = bitmap.getHeight();
		Matrix matrix = new Matrix(); 
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap,0,0,wid,hei,matrix,true); 
	}
	
	/**
	 * Scales both axes by the same factor.
	 */
	public static Bitmap imgMatixBili(Bitmap bitmap,float scalse){
		if(bitmap==null){
			System.out.println("\ufffd\ufffd\u037c\u01ac\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			return null;
		}

		int wid = bitmap.getWidth();
		int hei = bitmap.getHeight();
		Matrix matrix = new Matrix(); 
		matrix.postScale(scalse, scalse);
		return Bitmap.createBitmap(bitmap,0,0,wid,hei,matrix,true); 
	}

	/**
	 * Returns null for a null source. Otherwise Bitmap.createBitmap requires the region to lie
	 * inside the source.
	 */
	public static Bitmap createBitmap(Bitmap source,int x,int y,int width,int height){
		if(source!=null){			
			return Bitmap.createBitmap(source, x,y,width, height);
		}
		return null;
	}

	/**
	 * Returns 0 instead of throwing for a null bitmap; getBitmapHight below does the same for
	 * height.
	 */
	public static int getBitmapWidth(Bitmap bitmap){
		if(bitmap!=null){			
			return bitmap.getWidth();
		}
		return 0;
	}

	public static int getBitmapHight(Bitmap bitmap){
		if(bitmap!=null){			
			return bitmap.getHeight();
		}
		return 0;
	}



	/** 
	 * 根据比例缩放图片 
	 *  
	 * @param bitmap 
	 * @param scalse 横向比例
	 * @param scalsesh 纵向比例
	 * @return 缩放后的图片
	 */  
	public static Bitmap imgMatixScale(Bitmap bitmap, float scalse,float scalsesh) {  
		// Works like the two-factor imgMatixBili but has no null check, so a null bitmap throws
		// here.
		int w = bitmap.getWidth();  
		int h = bitmap.getHeight();  
		Matrix matrix = new Matrix();  
		matrix.postScale(scalse, scalsesh);  
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,true);  
	}



	/**
	 * * 这个函数是合并的主函数。 *
	 * @param src
	 *            第一张底图
	 * @param watermark
	 *            第二张图。
	 * @return
	 */
	public static Bitmap createBitmap(Bitmap src, Bitmap watermark) {
		if (src == null) {
			return null;
		}
		int w = src.getWidth();
		int h = src.getHeight();
		// create the new blank bitmap 创建一个新的和SRC长度宽度一样的位图
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// watermark is drawn after src so it lies on top, and any part of it beyond src's size is
		// clipped by the canvas.
		Canvas cv = new Canvas(newb);
		// draw src into
		cv.drawBitmap(src, 0, 0, null);// 在 0，0坐标开始画入src
		// draw watermark into
		cv.drawBitmap(watermark,
				0,
				0, null);// 在 0，0坐标开始画入水印
		// save all clip
		cv.save();// 保存
		// restore
		cv.restore();// 恢复

		return newb;
	}

	/**
	 * Same crop as the five-argument createBitmap, but without the null guard.
	 */
	public   static   Bitmap drawPartBitmap(Bitmap bitmap,int x,int y,int w,int h){
		return  Bitmap.createBitmap(bitmap,x,y,w,h);  
	}

	public static   void splitNum(Bitmap bitmap,int num,int x,int y,Canvas canvas){
		String number = String.valueOf(num);
		// Each character is compared with 0 to 9. A non-digit such as '-' matches nothing but
		// still advances i, which leaves a blank slot.
		for(int i=0;i<number.length();i++){
			String index=number.substring(i,i+1);
			for(int j=0;j<10;j++){
				if(index.equals(String.valueOf(j))){
					Bitmap spBitmap;
					// The slice offset multiplies before dividing. With a 105-px strip, digit 7
					// starts at 105*7/10 = 73 rather than 10*7 = 70, and the slice width is 105/10
					// = 10.
					spBitmap = Bitmap.createBitmap(bitmap, bitmap.getWidth()* j/10, 0, bitmap.getWidth()/10, bitmap.getHeight());
					// Digits are laid left to right from x, one slice width apart.
					canvas.drawBitmap(spBitmap,spBitmap.getWidth()* i +x,y, new   Paint());
				}
			}
		}
	}




	public  static  void OnReleaseImage(Bitmap m_bitmap){
		if(m_bitmap!=null){
			// Once recycled, the bitmap must not be drawn or read again.
			m_bitmap.recycle();
		}
	}


	/**
	 * Returns null when the asset cannot be opened, because the IOException is caught, or when
	 * BitmapFactory cannot decode it.
	 */
	public static Bitmap getImageFromAssetsFile(Context context, String fileName)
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
}

/*
 * Base for drawable game objects. It combines a shape (a point list, or one centre point plus a
 * radius) with scaled animation frames and a link to a native physics body through box2dId.
 * loadImage copies the shape and calls getFramesCount before scaling each frame to the shape's
 * bounding box. getCurrentFrame then picks a frame from animationSequence by elapsed time.
 */
package com.zaldaren.gravity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;

import com.zaldaren.gravity.activities.MainMenuScreen;

import java.util.ArrayList;

abstract public class BaseObject {
	
	public TypeDinamicalObjects typeDinamicalObjects;
	
	public abstract void update(long time);
	public abstract void draw(Canvas canvas,Paint paint);
	


	public Bitmap[] frames = null;
	
	public int nFrames = 0;
	
	public float radius = 0;
	
	public ArrayList<Point> shape = new ArrayList<Point>();
	
	public int defaultFrame = 0;
    public int frameLength = 100;
    public boolean isAnimationPlaying = false;
    public boolean repeatAnimation = false;
    public long animationStartTime = 0;
    public ArrayList<Integer> animationSequence = new ArrayList<Integer>();
	
	public int box2dId = -1;
	/**
	 * Shape must hold at least one point. With radius 0 the box spans the extreme point
	 * coordinates; otherwise it is a square around shape[0], e.g. centre (50,20), radius 10 gives
	 * left 40, top 10, right 60, bottom 30.
	 */
	public RectF getBoundingRectangle(){
		RectF rect = new RectF();
		
		if(radius == 0){
			float left = shape.get(0).x;
			float right = shape.get(0).x;
			float top = shape.get(0).y;
			float bottom = shape.get(0).y;
			for(int i=1;i < shape.size();i++){
				if(shape.get(i).x < left)
					left = shape.get(i).x;
				if(shape.get(i).x > right)
					right = shape.get(i).x;
				if(shape.get(i).y < top)
					top = shape.get(i).y;
				if(shape.get(i).y > bottom)
					bottom = shape.get(i).y;
			}
			
			rect.left = left;
			rect.right = right;
			rect.top = top;
			rect.bottom = bottom;
		
		}else{
			rect.left =  shape.get(0).x- radius;
			rect.top = shape.get(0).y - radius;
			rect.right =rect.left + radius*2;
			rect.bottom = rect.top + radius*2;
		}
		return rect;
	}
	
	
	public void loadImage(String imageName,ArrayList<Point> shape){
		if(MainMenuScreen.showLogLoadLevel) Log.i("-","image name="+imageName);
		// The name "Empty" leaves shape and frames untouched.
		if(!imageName.equals("Empty")){
			this.shape = new ArrayList<Point>();
			int i = 0;
			for(i=0;i < shape.size();i++){
				this.shape.add(shape.get(i));
			}
			getFramesCount(imageName);
			frames = new Bitmap[nFrames];	
			String frameName = imageName;
			for(i=0;i < nFrames;i++){
				int bitmapId = Textures.getBitmapIdByName(frameName);
				// Frames are sized from the bounding box, so the shape copy above must happen
				// first.
				frames[i] = Bitmap.createScaledBitmap(Textures.getBitmapById(bitmapId), (int)(getBoundingRectangle().right - getBoundingRectangle().left), (int)(getBoundingRectangle().bottom - getBoundingRectangle().top), true);
				// next frame name: the "1" in the name is replaced by the frame number
				frameName = imageName.replaceAll("1","" + (i+2));
			}
		}
	}
	public void getFramesCount(String imageName){
		nFrames = 0;
		// A name not ending in "1" is a single image, giving 0 or 1 frames.
		if(!imageName.endsWith("1")){
			int bitmapId = Textures.getBitmapIdByName(imageName);
			if(bitmapId != -1){
				nFrames = 1;
			}
		}
		else{
			String frameName = imageName;
			int frameNumber = 2;
			// Counts consecutive names: if "coin1", "coin2" and "coin3" exist but "coin4" does
			// not, nFrames becomes 3.
			while(Textures.getBitmapIdByName(frameName) != -1){
				nFrames++;
				frameName = imageName.replaceAll("1","" + frameNumber);
				frameNumber++;
			}
		}
	}
	
	public int getCurrentFrame() {
		  
	        long time = System.currentTimeMillis();
	        // The animation ends after size × frameLength ms, e.g. 4 entries × 100 ms = 400 ms. An
	        // empty sequence counts as ended at once.
	        if (time - animationStartTime >= animationSequence.size() * //
	              frameLength)
	        // Animation has ended
	        {
	           if (repeatAnimation)
	           {
	              // Restarting the clock keeps the index below within the sequence.
	              animationStartTime = time;
	           }
	           else
	           {
	              isAnimationPlaying = false;
	           }
	        }
	        if (!isAnimationPlaying)
	        {
	           return defaultFrame;
	        }
	        // Elapsed time divided by frame length gives the index; 250 ms at 100 ms per frame
	        // selects entry 2.
	        return animationSequence.get((int) ((time - //
	              animationStartTime) / frameLength));
	}
	public void setDefaultAnimationSequence()
	   {
	      animationSequence.clear();
	      for (int i = 0; i < nFrames; i++)
	      {
	         animationSequence.add(i);
	      }
	      repeatAnimation = true;
	   }


	/**
	 * The point (x1+cx, y1+cy) is the circle centre, and points exactly on the edge count as
	 * outside.
	 */
	public static boolean inCircle(float x,float y,float x1,float y1,float radius,float cx,float cy){
		 return Math.pow((x-x1-cx),2) + Math.pow((y-y1-cy),2) < Math.pow(radius,2);
	 }
	
	
	/**
	 * The rectangle edges count as inside.
	 */
	public static boolean inRec(float x,float y,RectF ob){
		 return( (ob.left<=x)&&(ob.right>=x)&&(ob.top<=y)&&(ob.bottom>=y));
	 }


	public void setRandomPlayerAnimation() {
		
		animationSequence.clear();
		
		// Either branch adds one random frame from 1 to 3, shown for 750 ms; repeatAnimation is
		// left as it was.
		if(Level.onFly)
			animationSequence.add(Box2d.random.nextInt(3) + 1);
				
		if(!Level.onFly)
			animationSequence.add(Box2d.random.nextInt(3) + 1);
		
		frameLength = 750;
		
		animationStartTime = System.currentTimeMillis();
		isAnimationPlaying = true;
		
	}


}

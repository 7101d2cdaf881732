/*
 * Custom view that draws a doll with needles the user drags out of a needle box, pokes and
 * removes. The doll margins, needle box and claw are placed in onSizeChanged, so drawing and touch
 * handling rely on it having run. onTouchEvent follows one pointer and drives touchDown, touchMove
 * and touchUp, which edit needleList and touchMode. onDraw then paints the list in order, so later
 * entries appear on top. Toggling the claw starts a removal mode that lasts across touches until
 * the claw is toggled again or finishCareMode is called.
 */
package com.pellator.voodoodoll.androidmarket.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pellator.voodoodoll.androidmarket.R;
import com.pellator.voodoodoll.androidmarket.ui.model.Claw;
import com.pellator.voodoodoll.androidmarket.ui.model.Needle;
import com.pellator.voodoodoll.androidmarket.ui.model.NeedleBox;

import java.util.ArrayList;


public class DollView extends View {

    private Context context;

    /**
     * touchMode decides what a touch does: TOUCH_NEEDLE moves selectedNeedle during moves, and
     * TOUCH_CLAW makes touches remove needles.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_NEEDLE_BOX = 2;
    private static final int TOUCH_NEEDLE = 3;
    private static final int TOUCH_CLAW = 4;
    public int dollId = -1;

    private int state;
    private static final int STOP = 0;
    private int touchMode = TOUCH_NONE;

    private Bitmap bmp_doll;

    private Bitmap bmp_needle_box;
    private Bitmap bmp_needle;
    private Bitmap bmp_needle_lt;
    private Bitmap bmp_needle_rt;
    private Bitmap bmp_needle_lb;
    private Bitmap bmp_needle_rb;
    private Bitmap bmp_punch;
    private Bitmap bmp_punch_lt;
    private Bitmap bmp_punch_rt;
    private Bitmap bmp_punch_lb;
    private Bitmap bmp_punch_rb;
    private Bitmap bmp_blood;
    private Bitmap bmp_blood_lt;
    private Bitmap bmp_blood_rt;
    private Bitmap bmp_blood_lb;
    private Bitmap bmp_blood_rb;
    private Bitmap bmp_claw;
    private Bitmap bmp_claw_disabled;
    private Bitmap bmp_claw_enabled;

    private Needle selectedNeedle;
    /**
     * Paint order and hit order are tied: onDraw paints from the front and touchDown searches from
     * the back, so the last entry is both on top and hit first.
     */
    private ArrayList<Needle> needleList;

    private NeedleBox needleBox;
    private Claw claw;

    /**
     * Reused for every needle in onDraw rather than allocated per frame.
     */
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    /**
     * Id of the pointer that started the gesture, or -1 when none is tracked.
     */
    private int touchId = -1;
    /**
     * Offset from the needle's corner to the finger at touch down, so the needle keeps the same
     * grip point while it is dragged.
     */
    private float gapX = 0.0f;
    private float gapY = 0.0f;
    private float prevX = 0.0f;
    private float prevY = 0.0f;

    private Vibrator vibrator = null;
    private SoundPool soundPool = null;

    /**
     * Index 0 holds the sound played on a head hit, index 1 the sound played when the claw removes
     * a needle.
     */
    private int[] soundIdList;
    private int width = 0;
    private int height = 0;

    /**
     * Top-left of the doll bitmap in view coordinates; touchDown subtracts these to map a needle
     * tip to doll pixels.
     */
    private int dollMarginLeft = 0;
    private int dollMarginTop = 0;
    private boolean isInstant = false;

    private boolean showExtras = true;

    public DollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.state = STOP;
        this.touchMode = TOUCH_NONE;
        this.context = context;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        soundIdList = new int[2];
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        loadResources();
        initObjects();
    }

    public void setDollId(int id) {
        dollId = id;
    }

    public void clearNeedleList() {
        needleList.clear();
    }

    /**
     * Returns the live list, not a copy, so changes made by touches show up in it.
     */
    public ArrayList<Needle> getNeedleList() {
        return needleList;
    }

    /**
     * Stores the given list itself, so later touches change the caller's list too.
     */
    public void setNeedleList(ArrayList<Needle> nl) {
        needleList = nl;
    }

    /**
     * Decodes the base images once and makes the other orientations by mirroring: vertical flips
     * give the lb forms, horizontal flips give the rt forms, and a horizontal flip of an lb form
     * gives rb. The lower needle comes from its own image rather than a flip.
     */
    public void loadResources() {
        Resources r = this.context.getResources();

        bmp_doll = BitmapFactory.decodeResource(r, R.drawable.doll);  //인형
        bmp_needle_box = BitmapFactory.decodeResource(r, R.drawable.needle_box);    //침통
        bmp_needle = BitmapFactory.decodeResource(r, R.drawable.needle);  //침
        bmp_needle_lt = bmp_needle;   //왼쪽위
        bmp_needle_lb = BitmapFactory.decodeResource(r, R.drawable.needle_b); //침 (아래바늘)
        bmp_punch_lt = BitmapFactory.decodeResource(r, R.drawable.punch);
        bmp_blood_lt = BitmapFactory.decodeResource(r, R.drawable.blood);
        bmp_claw = bmp_claw_disabled = BitmapFactory.decodeResource(r, R.drawable.claw_disabled);
        bmp_claw_enabled = BitmapFactory.decodeResource(r, R.drawable.claw_enabled);

        //상하대칭
        Matrix verticalReverse = new Matrix();
        // A scale of (1, -1) mirrors top to bottom.
        verticalReverse.postScale(1, -1);
        bmp_punch_lb = Bitmap.createBitmap(bmp_punch_lt, 0, 0,
                bmp_punch_lt.getWidth(),
                bmp_punch_lt.getHeight(),
                verticalReverse, false
        );
        bmp_blood_lb = Bitmap.createBitmap(bmp_blood_lt, 0, 0,
                bmp_blood_lt.getWidth(),
                bmp_blood_lt.getHeight(),
                verticalReverse, false
        );

        //좌우대칭
        Matrix horizontalReverse = new Matrix();
        horizontalReverse.postScale(-1, 1);
        bmp_needle_rt = Bitmap.createBitmap(bmp_needle_lt, 0, 0,
                bmp_needle.getWidth(),
                bmp_needle.getHeight(),
                horizontalReverse, false
        );
        bmp_punch_rt = Bitmap.createBitmap(bmp_punch_lt, 0, 0,
                bmp_punch_lt.getWidth(),
                bmp_punch_lt.getHeight(),
                horizontalReverse, false
        );
        bmp_blood_rt = Bitmap.createBitmap(bmp_blood_lt, 0, 0,
                bmp_blood_lt.getWidth(),
                bmp_blood_lt.getHeight(),
                horizontalReverse, false
        );

        //좌.우 & 상.하 대칭
        Matrix verticalHorizontalReverse = new Matrix();
        // Only a horizontal flip is needed here: the sources are lb images that are already upside
        // down, so the results are mirrored both ways.
        verticalHorizontalReverse.postScale(-1, 1);
        bmp_needle_rb = Bitmap.createBitmap(bmp_needle_lb, 0, 0,
                bmp_needle.getWidth(),
                bmp_needle.getHeight(),
                verticalHorizontalReverse, false
        );
        bmp_punch_rb = Bitmap.createBitmap(bmp_punch_lb, 0, 0,
                bmp_punch_lt.getWidth(),
                bmp_punch_lt.getHeight(),
                verticalHorizontalReverse, false
        );
        bmp_blood_rb = Bitmap.createBitmap(bmp_blood_lb, 0, 0,
                bmp_blood_lt.getWidth(),
                bmp_blood_lt.getHeight(),
                verticalHorizontalReverse, false
        );

        // SoundPool.load works in the background; the returned ids are what play uses later.
        soundIdList[0] = soundPool.load(context, R.raw.bomb, 0); //압정 소리
        soundIdList[1] = soundPool.load(context, R.raw.care, 0); //클로 소리
    }

    /**
     * Starts with an empty list; the constructor calls this after loadResources.
     */
    public void initObjects() {
        needleList = new ArrayList<Needle>();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.width = w;
        this.height = h;

        Resources r = getResources();
        Bitmap bmp_name_board = BitmapFactory.decodeResource(r, R.drawable.name_board);
        //이름 판

        dollMarginLeft = (width - bmp_doll.getWidth()) / 2;
        dollMarginTop = bmp_name_board.getHeight() + 30;

        // The box sits flush with the right edge, 20 px below the doll's top, and the claw is
        // right-aligned 30 px under the box.
        needleBox = new NeedleBox(bmp_needle_box, w - bmp_needle_box.getWidth(), this.dollMarginTop + 20);
        claw = new Claw(bmp_claw_disabled, bmp_claw_enabled, w - bmp_claw_disabled.getWidth(), needleBox.y + needleBox.height + 30);

        // The name board image is only measured here, so it is recycled at once.
        bmp_name_board.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The view leaves its window when the editor is destroyed: free the sounds then.
        soundPool.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas c) {
        // Box and claw are hidden when extras are off, and touchDown ignores them then too.
        if (showExtras) {
            c.drawBitmap(bmp_needle_box, needleBox.x, needleBox.y, null);
            c.drawBitmap(claw.bmp, claw.x, claw.y, null);
        }
        c.drawBitmap(bmp_doll, dollMarginLeft, dollMarginTop, null);

        for (Needle needle : needleList) {
            dstRect.left = (int) (needle.x);
            dstRect.top = (int) (needle.y);
            dstRect.right = (int) (needle.x + needle.width);
            dstRect.bottom = (int) (needle.y + needle.height);

            // Starting values used only when direction matches none of the four cases.
            float punch_x = -100;
            float punch_y = -100;
            // 그림(바늘) 방향별로 조정해줌
            switch (needle.direction) {
                case Needle.LT:
                    bmp_needle = bmp_needle_lt;
                    // The source crop keeps the head corner of the bitmap and drops the tip end,
                    // so a shrunken needle looks pushed in. LB starts the crop lower: a bitmap
                    // height of 120 and a needle height of 100 give a top of 20.
                    srcRect.left = 0;
                    srcRect.top = 0;
                    bmp_punch = bmp_punch_lt;
                    bmp_blood = bmp_blood_lt;

                    // The marker sits at the tip corner and overhangs it by a third: with
                    // dstRect.right at 300 and a 60 px punch, 300 - 60 + 20 = 260.
                    punch_x = dstRect.right - bmp_punch.getWidth() + bmp_punch.getWidth() / 3;
                    punch_y = dstRect.bottom - bmp_punch.getHeight() + bmp_punch.getHeight() / 3;
                    break;
                case Needle.LB:
                    bmp_needle = bmp_needle_lb;
                    srcRect.left = 0;
                    srcRect.top = bmp_needle.getHeight() - needle.height;
                    bmp_punch = bmp_punch_lb;
                    bmp_blood = bmp_blood_lb;

                    punch_x = dstRect.right - bmp_punch.getWidth() + bmp_punch.getWidth() / 3;
                    punch_y = dstRect.top - bmp_punch.getHeight() / 3;
                    break;
                case Needle.RT:
                    bmp_needle = bmp_needle_rt;
                    srcRect.left = bmp_needle.getWidth() - needle.width;
                    srcRect.top = 0;
                    bmp_punch = bmp_punch_rt;
                    bmp_blood = bmp_blood_rt;

                    punch_x = dstRect.left - bmp_punch.getWidth() / 3;
                    punch_y = dstRect.bottom - bmp_punch.getHeight() + bmp_punch.getHeight() / 3;
                    break;
                case Needle.RB:
                    bmp_needle = bmp_needle_rb;
                    srcRect.left = bmp_needle.getWidth() - needle.width;
                    srcRect.top = bmp_needle.getHeight() - needle.height;
                    bmp_punch = bmp_punch_rb;
                    bmp_blood = bmp_blood_rb;

                    punch_x = dstRect.left - bmp_punch.getWidth() / 3;
                    punch_y = dstRect.top - bmp_punch.getHeight() / 3;
                    break;
            }
            srcRect.right = srcRect.left + needle.width;
            srcRect.bottom = srcRect.top + needle.height;

            c.drawBitmap(bmp_needle, srcRect, dstRect, null);
            // Blood takes precedence over the punch mark, and the punch shows on any needle that
            // can't move, including one loaded as immovable.
            if (needle.blooding) {
                c.drawBitmap(bmp_blood, punch_x, punch_y, null);
            } else if (!needle.movable) {
                c.drawBitmap(bmp_punch, punch_x, punch_y, null);
            }
        }
    }

    public void touchDown(float xx, float yy) {
        requestFocus();

        boolean isMove = true;
        for (int i = needleList.size() - 1; i >= 0; --i) { //리스트를 거꾸로 (나중에 만들어진것부터)
            Needle n = needleList.get(i);
            // Only the topmost needle under the finger is handled, since the break ends the
            // search.
            if (n.isIn(xx, yy)) {
                // In claw mode a touch anywhere on a needle removes it.
                if (touchMode == TOUCH_CLAW) {
                    soundPool.play(soundIdList[1], 1, 1, 0, 0, 1);
                    needleList.remove(n);
                } else {
                    if (n.isHead(xx, yy)) {
                        soundPool.play(soundIdList[0], 1, 1, 0, 0, 1);
                        vibrator.vibrate(75);
                        n.hit();

                        // The tip is mapped into doll pixel coordinates, and the range check keeps
                        // getPixel inside the bitmap. Only a fully opaque doll pixel starts
                        // bleeding.
                        Point ap = n.getTargetPoint();
                        ap.x = ap.x - dollMarginLeft;
                        ap.y = ap.y - dollMarginTop;

                        if (ap.x >= 0 && ap.x < (bmp_doll.getWidth()) &&
                                ap.y >= 0 && ap.y < (bmp_doll.getHeight())) {
                            int pixel = bmp_doll.getPixel(ap.x, ap.y);
                            if (Color.alpha(pixel) == 0xFF) {
                                n.setBlooding(true);
                            }
                        }
                    } else if (n.movable) {
                        // Removing and then re-adding moves the needle to the end of the list, so
                        // it draws on top and is found first next time.
                        gapX = xx - n.x;
                        gapY = yy - n.y;
                        prevX = xx;
                        prevY = yy;
                        selectedNeedle = n;
                        needleList.remove(n);
                        needleList.add(n);
                        touchMode = TOUCH_NEEDLE;
                    }
                    // Any needle touch outside claw mode, even on an immovable body, stops the
                    // claw and box from reacting to the same touch.
                    isMove = false;
                }
                break;
            }
        }
        if (showExtras) {
            // Toggling the claw sets the mode directly; the box is ignored while claw mode is on.
            if (isMove && claw.isIn(xx, yy)) {
                if (claw.toggle()) {
                    touchMode = TOUCH_CLAW;
                } else {
                    touchMode = TOUCH_NONE;
                }
            } else if (isMove && touchMode != TOUCH_CLAW && needleBox.isIn(xx, yy)) {
                touchMode = TOUCH_NEEDLE;
                // A new needle starts at the box corner as an LT, movable needle, sized from
                // bmp_needle as onDraw last set it.
                selectedNeedle = new Needle(needleBox.x, needleBox.y, bmp_needle.getWidth(), bmp_needle.getHeight());
                gapX = xx - needleBox.x;
                gapY = yy - needleBox.y;
                needleList.add(selectedNeedle);
            }
        }
        invalidate();
    }

    /**
     * Direction follows the view quadrant under the finger: on a 1080x1920 view, the point (800,
     * 500) is in the right half and the top half, which gives RT.
     */
    public void touchMove(float xx, float yy) {
        switch (touchMode) {
            case TOUCH_NEEDLE:
                if (selectedNeedle != null) {
                    int mw = width / 2;
                    int mh = height / 2;
                    if (xx >= mw && yy >= mh) {
                        selectedNeedle.setDirection(Needle.RB);
                    } else if (xx >= mw && yy < mh) {
                        selectedNeedle.setDirection(Needle.RT);
                    } else if (xx < mw && yy >= mh) {
                        selectedNeedle.setDirection(Needle.LB);
                    } else if (xx < mw && yy < mh) {
                        selectedNeedle.setDirection(Needle.LT);
                    }
                    // Position keeps the grip offset taken at touch down.
                    selectedNeedle.x = xx - gapX;
                    selectedNeedle.y = yy - gapY;

                    prevX = xx;
                    prevY = yy;
                }
                break;
        }
        invalidate();
    }

    /**
     * Ends a drag but keeps claw mode, so claw removal lasts across touches until the claw is
     * toggled off.
     */
    public void touchUp(float xx, float yy) {
        switch (touchMode) {
            case TOUCH_NEEDLE:
                if (selectedNeedle != null) {
                    selectedNeedle = null;
                }
                break;
        }
        if (touchMode != TOUCH_CLAW) {
            touchMode = TOUCH_NONE;
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Masking strips the pointer bits from the action, so down and up compare correctly in
        // multi-touch events.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int pointerIndex = 0;
        int pointerCount = event.getPointerCount();
        if (pointerCount > 1) {
            // With several pointers, the index of the pointer that changed is taken from the
            // action bits.
            pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        }
        int pointerId = event.getPointerId(pointerIndex);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchId = pointerId;
                touchDown(event.getX(), event.getY());
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting another finger is ignored; only the tracked pointer ends the gesture.
                if (touchId != -1 && pointerId == touchId) {
                    touchId = -1;
                    touchUp(event.getX(), event.getY());
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moves are forwarded only while the tracked pointer is still in the event.
                if (touchId != -1) {
                    for (int i = 0; i < pointerCount; i++) {
                        if (event.getPointerId(i) == touchId) {
                            touchMove(event.getX(), event.getY());
                            break;
                        }
                    }
                }
                break;
        }
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    public boolean isCareMode() {
        return touchMode == TOUCH_CLAW;
    }

    /**
     * Leaves claw mode and switches the claw image back to disabled; toggle is used because Claw
     * has no setter.
     */
    public void finishCareMode() {
        this.touchMode = TOUCH_NONE;
        if (claw.isEnabled()) {
            claw.toggle();
        }
        invalidate();
    }

    /**
     * Hides or shows the box and claw; the doll and needles are still drawn.
     */
    public void showExtras(boolean show) {
        showExtras = show;
        invalidate();
    }
}

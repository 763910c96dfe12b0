/*
 * Holds a list of pieces, each a bitmap with its own Matrix, and paints them in list order,
 * clipped to the view. addPiece and onSizeChanged fit every piece so it covers the view, centred;
 * drags, flips and rotations then post changes onto the handled piece's matrix, and flips and
 * rotations pivot on the view centre. A touch down sets the first piece as the handled one, and
 * onSizeChanged asks the layout listener, if set, to lay out again after refitting.
 */
package com.vr9.cv62.tvl.template.view.puzzle;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import app.template.puzzle.layout.PuzzleLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's photo pieces filling the view (centre-cropped). A touch selects the piece and
 * drags it; the handled piece can be mirrored (change), flipped upside down (another) or rotated.
 */
public class PuzzleView extends View {

    /** One photo and where it sits in the view. */
    public static class Piece {
        public final Bitmap bitmap;
        /**
         * Maps bitmap pixels into the view; fit resets it with setScale, so refitting after a size
         * change discards earlier drags, flips and rotations.
         */
        public final Matrix matrix = new Matrix();

        Piece(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }

    private final List<Piece> pieces = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * May stay null; onSizeChanged calls it only when set.
     */
    private PuzzleLayoutListener puzzleLayout;
    private Piece handlingPiece;
    /**
     * False by default, so onTouchEvent ignores touches until setTouchEnable(true).
     */
    private boolean touchEnable;
    /**
     * 0 by default, in which case rotate reaches its whole angle at once.
     */
    private int animateDuration;
    /**
     * Position of the previous touch event, so each move adds only the change since then.
     */
    private float lastX, lastY;

    public PuzzleView(Context context) {
        super(context);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPuzzleLayout(PuzzleLayoutListener puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
    }

    public void setTouchEnable(boolean touchEnable) {
        this.touchEnable = touchEnable;
    }

    public void setAnimateDuration(int animateDuration) {
        this.animateDuration = animateDuration;
    }

    public void setSelectedLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setLineSize(int lineSize) {
        // A width of 0 turns the frame off, since onDraw draws it only for a positive stroke
        // width.
        linePaint.setStrokeWidth(lineSize);
    }

    public void addPiece(Bitmap bitmap) {
        Piece piece = new Piece(bitmap);
        pieces.add(piece);
        // Before the view has a size its width is 0 and fit returns at once; onSizeChanged fits
        // the piece once the size is known.
        fit(piece);
        invalidate();
    }

    public Piece getHandlingPiece() {
        return handlingPiece;
    }

    public void selectDefaultPiece() {
        handlingPiece = pieces.isEmpty() ? null : pieces.get(0);
        invalidate();
    }

    /** Mirrors the handled piece left to right. */
    public void flipHorizontally() {
        transform(-1, 1);
    }

    /** Flips the handled piece upside down. */
    public void flipVertically() {
        transform(1, -1);
    }

    public void rotate(float degrees) {
        if (handlingPiece == null) return;
        // Captured so that changing handlingPiece mid-animation does not redirect a running
        // rotation.
        final Piece piece = handlingPiece;
        // Example: rotate(90) animates 0 to 90; if updates report 30, 60 and 90, each posts 30
        // degrees, because done keeps the angle already applied and only the difference is added.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, degrees);
        animator.setDuration(animateDuration);
        final float[] done = {0f};
        animator.addUpdateListener(a -> {
            float value = (float) a.getAnimatedValue();
            // The pivot is the view centre, not the piece's centre, so a dragged piece also
            // travels around the centre as it turns.
            piece.matrix.postRotate(value - done[0], getWidth() / 2f, getHeight() / 2f);
            done[0] = value;
            invalidate();
        });
        animator.start();
    }

    private void transform(float sx, float sy) {
        if (handlingPiece == null) return;
        // A scale of -1 about the view centre mirrors along that axis; on a 100 px wide view, x =
        // 10 goes to x = 90.
        handlingPiece.matrix.postScale(sx, sy, getWidth() / 2f, getHeight() / 2f);
        invalidate();
    }

    private void fit(Piece piece) {
        if (getWidth() == 0 || piece.bitmap == null) return;
        // The larger ratio makes the bitmap cover the view and crops the overflow. Example: a 400
        // by 200 bitmap in a 200 by 200 view takes max(0.5, 1) = 1, so it stays 400 wide and
        // shifts by (200 − 400) / 2 = −100 to centre it.
        float scale = Math.max(getWidth() / (float) piece.bitmap.getWidth(), getHeight() / (float) piece.bitmap.getHeight());
        piece.matrix.setScale(scale, scale);
        piece.matrix.postTranslate((getWidth() - piece.bitmap.getWidth() * scale) / 2, (getHeight() - piece.bitmap.getHeight() * scale) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Piece piece : pieces) fit(piece);
        if (puzzleLayout != null) puzzleLayout.layout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Keeps scaled or dragged bitmaps from painting outside the view.
        canvas.clipRect(0, 0, getWidth(), getHeight());
        for (Piece piece : pieces) {
            if (piece.bitmap != null) canvas.drawBitmap(piece.bitmap, piece.matrix, bitmapPaint);
        }
        canvas.restore();
        // The frame is drawn after restore, on top of all pieces, along the view's edges.
        if (handlingPiece != null && linePaint.getStrokeWidth() > 0) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for the down event means no later events of that gesture reach this
        // view.
        if (!touchEnable || pieces.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch down reselects the first piece, so a drag moves the first piece
                // wherever the touch lands.
                selectDefaultPiece();
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // handlingPiece was set by this gesture's down event, which only gets through with
                // a non-empty list.
                handlingPiece.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}

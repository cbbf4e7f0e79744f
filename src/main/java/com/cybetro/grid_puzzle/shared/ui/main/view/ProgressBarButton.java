package com.cybetro.grid_puzzle.shared.ui.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cybetro.grid_puzzle.tents.R;

import kotlin.Pair;


import util.Dimensions;

/**
 * A rounded button with a text and icons, which draws a progress bar behind its text.
 */
public final class ProgressBarButton extends View {
    /**
     * The icon for this button
     */
    public Drawable icon;
    
    /**
     * The final icon for this button on the right side
     */
    public final Drawable endIcon;
    
    /**
     * The size of the icon for this button
     */
    public final int iconSize;
    
    /**
     * The margin of the icon for this button
     */
    public final int iconMargin;
    
    /**
     * The size of the final icon for this button
     */
    public final int endIconSize;
    
    /**
     * The margin of the final icon for this button
     */
    public final int endIconMargin;
    
    /**
     * A paint brush for the stroke of the rounded button
     */
    public final Paint strokePaint;
    
    /**
     * A paint brush for drawing the text, which is shown in the rounded button
     */
    public final Paint textPaint;
    
    /**
     * A paint brush for the filled arcs (left and right) and the rectangle of the
     * progress
     */
    public final Paint progressPaint;
    
    /**
     * A paint brush for the filled arcs (left and right) and the rectangle of the
     * secondary progress
     */
    public final Paint secondaryPaint;
    
    /**
     * A paint brush for the filled circle
     */
    public final Paint circlePaint;
    
    /**
     * The thickness of the stroke around the rounded button
     */
    public final float strokeWidth;
    
    /**
     * The maximum progress for this button
     */
    public int maxProgress;
    
    /**
     * The progress, which is drawn with the progress paint after the secondary progress
     */
    public int progress;
    
    /**
     * The measured height of this view
     */
    public int viewHeight;
    
    /**
     * The text, which is shown in the rounded button
     */
    public final String text;
    
    /**
     * The horizontal distance between the icon and the text
     */
    public final int textGap;
    
    /**
     * The progress, which is drawn from the start with the secondary paint
     */
    public int secondaryProgress;
    
    /**
     * The measured width of this view
     */
    public int viewWidth;
    
    /**
     * The top of both arcs
     */
    public float arcTop;
    
    /**
     * The vertical center of both arcs, which is also the corner radius of the rounded
     * button
     */
    public float centerY;
    
    /**
     * The bottom of both arcs
     */
    public float arcBottom;
    
    /**
     * The left edge of the right arc
     */
    public float rightArcLeft;
    
    /**
     * The horizontal center of the right arc
     */
    public float rightArcCenterX;
    
    /**
     * The right edge of the right arc
     */
    public float rightArcRight;
    
    /**
     * The left edge of the left arc
     */
    public float leftArcLeft;
    
    /**
     * The horizontal center of the left arc
     */
    public float leftArcCenterX;
    
    /**
     * The right edge of the left arc
     */
    public float leftArcRight;
    
    /**
     * The x position of the text
     */
    public float textX;
    
    /**
     * The y position of the text
     */
    public float textY;
    
    /**
     * The horizontal distance from the left edge of the left arc to the right edge of the
     * right arc
     */
    public float arcLength;
    
    /**
     * The x position where the secondary progress ends
     */
    public float secondaryEnd;
    
    /**
     * The x position where the progress ends
     */
    public float progressEnd;
    
    /**
     * The rectangle for the progress of this button
     */
    public RectF progressRect;
    
    /**
     * The rectangle for the secondary progress of this button
     */
    public RectF secondaryRect;
    
    /**
     * The radius for both arcs of this button
     */
    public float radius;
    
    /**
     * The left arc bounds for this button
     */
    public RectF leftArcBounds;
    
    /**
     * The right arc bounds for this button
     */
    public RectF rightArcBounds;
    
    /**
     * The degrees to sweep starting from the progress start angle
     */
    public float progressSweepAngle;
    
    /**
     * The degrees of the start angle of the progress arc
     */
    public float progressStartAngle;
    
    /**
     * The degrees to sweep starting from the secondary progress start angle
     */
    public float secondarySweepAngle;
    
    /**
     * The degrees of the start angle of the secondary progress arc
     */
    public float secondaryStartAngle;
    
    /**
     * The degrees of the start angle of the remaining arc of the progress
     */
    public float innerStartAngle;
    
    /**
     * The degrees to sweep starting from the remaining arc start angle
     */
    public float innerSweepAngle;
    
    /**
     * The degrees of the start angle of the remaining arc of the secondary progress
     */
    public float secondaryInnerStartAngle;
    
    /**
     * The degrees to sweep starting from the remaining arc start angle of the secondary
     * progress
     */
    public float secondaryInnerSweepAngle;
    
    /**
     * The x and y position of the circle
     */
    public final float circleCenterX;
    public final float circleCenterY;
    
    /**
     * The radius of the circle
     */
    public final float circleRadius;
    
    /**
     * The rounded rectangle for this button
     */
    public RectF roundRect;
    
    /**
     * Set the icon for this button
     * @param icon The icon of this button
     */
    public final void setIcon(final Drawable icon) {
        // Only stores the drawable. Its bounds are set in recalculate, and no redraw is requested
        // here.
        this.icon = icon;
    }
    
    /**
     * Return the icon for this button
     * @return The icon for this button
     */
    public final Drawable getIcon() {
        return icon;
    }
    
    public ProgressBarButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        //region Icons
        this.iconSize = Dimensions.dpToPxRounded(context, 28f);
        this.iconMargin = Dimensions.dpToPxRounded(context, 8f);
        this.endIconSize = Dimensions.dpToPxRounded(context, 28f);
        this.endIconMargin = Dimensions.dpToPxRounded(context, 8f);
        this.endIcon = ContextCompat
                .getDrawable(context, R.drawable.progress_end_icon);
        //endregion
        
        //region Measurements
        this.strokeWidth = Dimensions.dpToPx(context, 2f);
        final float TEXT_SIZE = 20f;
        // Text size is given in sp, so it follows the user's font scale.
        final float textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                TEXT_SIZE,
                context.getResources().getDisplayMetrics()
        );
        this.textGap = Dimensions.dpToPxRounded(context, 8f);
        //endregion
        
        //region Properties
        final int defaultColor = ContextCompat.getColor(context, R.color.grid_fallback);
        
        leftArcBounds = new RectF(0f, 0f, 0f, 0f);
        rightArcBounds = new RectF(0f, 0f, 0f, 0f);
        progressRect = new RectF(0f, 0f, 0f, 0f);
        secondaryRect = new RectF(0f, 0f, 0f, 0f);
        circleCenterX = -100.0f;
        circleCenterY = -100.0f;
        circleRadius = Dimensions.dpToPx(context, 18f);
        
        final TypedArray attributes = context.getTheme()
                                .obtainStyledAttributes(attrs, R.styleable.ProgressBarButton, 0, 0);
        int strokeColor;
        int textColor;
        int primaryColor;
        int secondaryColor;
        
        try {
            // Any color left unset falls back to defaultColor.
            strokeColor = attributes.getColor(R.styleable.ProgressBarButton_pbbStrokeColor, defaultColor);
            textColor = attributes.getColor(R.styleable.ProgressBarButton_pbbTextColor, defaultColor);
            primaryColor = attributes.getColor(R.styleable.ProgressBarButton_pbbPrimaryColor, defaultColor);
            secondaryColor = attributes.getColor(R.styleable.ProgressBarButton_pbbSecondaryColor, defaultColor);
            // pbbText must be set. getText returns null for an undefined attribute, and toString
            // would then throw.
            text = attributes.getText(R.styleable.ProgressBarButton_pbbText).toString();
        } finally {
            // Recycled in finally so the TypedArray is released even when reading throws.
            attributes.recycle();
        }
        
        strokePaint = new Paint();
        strokePaint.setColor(strokeColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        
        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        
        progressPaint = new Paint();
        progressPaint.setColor(primaryColor);
        progressPaint.setStyle(Paint.Style.FILL);
        
        secondaryPaint = new Paint();
        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setStyle(Paint.Style.FILL);
        
        circlePaint = new Paint();
        circlePaint.setColor(primaryColor);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        
        roundRect = new RectF();
        //endregion
    }
    
    /**
     * Return the start angle and the sweep angle of the part of the left arc, which is
     * covered by a progress of the given horizontal length.
     * <p></p>
     * Below 1e-5 nothing is covered and this returns (0, 0). If the value exceeds the
     * radius, the whole left half of the arc is covered and this returns (90, 180). In
     * between, the arc is cut by a vertical line at the given distance from its left edge.
     * @param value The horizontal length of the progress, measured from the left edge
     * @return The start angle and the sweep angle
     */
    public final Pair calculateProgressArc(final float value) {
        // Zero and negative lengths also land here and draw nothing.
        if (value < 1e-5f) {
            return new Pair(
                    0f,
                    0f
            );
        } else if (value > radius) {
            return new Pair(
                    90f,
                    180f
            );
        } else {
            // Android angles run clockwise from 3 o'clock, so 90 is the bottom. The start point at
            // 90 + sweep lies at x = left + value, which gives a vertical chord. With useCenter
            // false and a fill paint, the segment left of that chord is filled. Example: value =
            // radius / 2 gives sweep 30, so (120, 120).
            final float sweep = (float) Math.toDegrees((float) Math.asin((radius - value) / radius));
            return new Pair(
                    90 + sweep,
                    2 * (90 - sweep)
            );
        }
    }
    
    /**
     * Return the start angle and the sweep angle of the part of the right arc, which is
     * covered by a progress of the given horizontal length.
     * <p></p>
     * If the progress does not reach the right arc, this returns (0, 0). If the progress
     * reaches the right edge, the whole circle is covered and this returns (0, 360). In
     * between, the arc is cut by a vertical line at the end of the progress.
     * @param value The horizontal length of the progress, measured from the left edge
     * @return The start angle and the sweep angle
     */
    public final Pair calculateRemainingArc(final float value) {
        // difference is the distance from the progress end to the right edge of the right arc. A
        // progress past that edge gives a negative difference and also yields the full circle.
        // Example: radius 48 and difference 24 give sweep 30 and (60, 240), filling everything
        // left of a chord 24 px from the right edge.
        final float difference = arcLength - value;
        if (difference >= radius) {
            return new Pair(
                    0f,
                    0f
            );
        } else if (difference <= 1e-5) {
            return new Pair(
                    0f,
                    360f
            );
        } else {
            final float sweep = (float) Math.toDegrees((float) Math.asin((radius - difference) / radius));
            return new Pair(
                    90f - sweep,
                    180f + 2 * sweep
            );
        }
    }
    
    /**
     * Recalculates the positions, arcs and rectangles from the current size and progress
     * and redraws this view.
     */
    public final void recalculate() {
        // Returns when the width or maxProgress is not positive. This keeps
        // the division by maxProgress below from running on zero, and the earlier geometry stays
        // as it was.
        if (viewWidth <= 0 || maxProgress <= 0) {
            return;
        }
        // Example: height 100 and strokeWidth 2 give radius 48, arcTop 2,
        // centerY 50 and arcBottom 98.
        radius = (viewHeight - 2 * strokeWidth) / 2f;
        arcTop = strokeWidth;
        centerY = arcTop + radius;
        arcBottom = centerY + radius;
        leftArcLeft = strokeWidth;
        leftArcCenterX = centerY;
        leftArcRight = arcBottom;
        // The right arc's box ends one stroke width before the right edge. Example: width 400,
        // height 100 and stroke 2 give rightArcLeft 302, rightArcCenterX 350 and rightArcRight 398.
        rightArcLeft = viewWidth - (viewHeight - 2 * strokeWidth + strokeWidth);
        rightArcCenterX = rightArcLeft + radius;
        rightArcRight = rightArcCenterX + radius;
        roundRect = new RectF();
        roundRect.set(0, 0, viewWidth, viewHeight);
        // A stroke straddles its path, so insetting by half its width keeps the outline from being
        // clipped at the view edges.
        roundRect.inset(strokePaint.getStrokeWidth() / 2, strokePaint.getStrokeWidth() / 2);
    
        //region Icon
        final int iconTop = (viewHeight - iconSize) / 2;
        if (icon != null) {
            icon.setBounds(iconMargin, iconTop, iconMargin + iconSize, iconTop + iconSize);
        }
        final int endIconLeft = viewWidth - endIconSize - endIconMargin;
        final int endIconTop = (viewHeight - endIconSize) / 2;
        if (endIcon != null) {
            endIcon.setBounds(endIconLeft, endIconTop, endIconLeft + endIconSize, endIconTop + endIconSize);
        }
    
        // ascent is negative, so this is the offset of the glyph middle from the baseline.
        // Example: ascent -20 and descent 5 give -7.5, which puts textY at 57.5 for a center of
        // 50.
        final float textOffsetY = (textPaint.descent() + textPaint.ascent()) / 2;
        textY = centerY - textOffsetY;
        textX = iconMargin + iconSize + textGap;
        //endregion
        
        arcLength = rightArcRight - leftArcLeft;
        // Pixels per progress unit along the full pill. Example: arcLength 396 and maxProgress 10
        // give 39.6. secondaryProgress 3 then puts secondaryEnd at 120.8, and progress 2 puts
        // progressEnd at 200.
        final float oneProgress = arcLength / maxProgress;
        secondaryEnd = leftArcLeft + oneProgress * secondaryProgress;
        progressEnd = secondaryEnd + oneProgress * progress;
        leftArcBounds = new RectF(leftArcLeft, arcTop, leftArcRight, arcBottom);
        rightArcBounds = new RectF(rightArcLeft, arcTop, rightArcRight, arcBottom);
        
        // The primary band runs from leftArcLeft to progressEnd, so it spans the secondary part as
        // well as its own.
        final Pair progressArc = calculateProgressArc(
                oneProgress * progress + oneProgress * secondaryProgress
        );
        progressStartAngle = ((Number) progressArc.getFirst()).floatValue();
        progressSweepAngle = ((Number) progressArc.getSecond()).floatValue();
        
        final Pair secondaryProgressArc = calculateProgressArc(
                oneProgress * secondaryProgress
        );
        secondaryStartAngle = ((Number) secondaryProgressArc.getFirst()).floatValue();
        secondarySweepAngle = ((Number) secondaryProgressArc.getSecond()).floatValue();
        
        final Pair remainingArc = calculateRemainingArc(
                oneProgress * progress + oneProgress * secondaryProgress
        );
        innerStartAngle = ((Number) remainingArc.getFirst()).floatValue();
        innerSweepAngle = ((Number) remainingArc.getSecond()).floatValue();
        
        final Pair secondaryRemainingArc = calculateRemainingArc(
                oneProgress * secondaryProgress
        );
        secondaryInnerStartAngle = ((Number) secondaryRemainingArc.getFirst()).floatValue();
        secondaryInnerSweepAngle = ((Number) secondaryRemainingArc.getSecond()).floatValue();
        
        // The straight middle lies between the two arc centers. Up to leftArcCenterX the left arc alone
        // covers the band, and past rightArcCenterX the right arc takes over, so the rectangle is
        // clamped to those centers.
        if (progressEnd <= leftArcCenterX) {
            progressRect = new RectF(0f, 0f, 0f, 0f);
        } else if (progressEnd >= rightArcCenterX) {
            progressRect = new RectF(leftArcCenterX, arcTop, rightArcCenterX, arcBottom);
        } else {
            progressRect = new RectF(leftArcCenterX, arcTop, progressEnd, arcBottom);
        }
        
        if (secondaryEnd <= leftArcCenterX) {
            secondaryRect = new RectF(0f, 0f, 0f, 0f);
        } else if (secondaryEnd >= rightArcCenterX) {
            secondaryRect = new RectF(leftArcCenterX, arcTop, rightArcCenterX, arcBottom);
        } else {
            secondaryRect = new RectF(leftArcCenterX, arcTop, secondaryEnd, arcBottom);
        }
        
        invalidate();
    }
    
    /**
     * Draw all graphics of this button including the progress, stroke, icons and text.
     * @param canvas The canvas to draw on
     */
    @Override
    public final void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Only a zero maxProgress skips drawing. Otherwise the geometry cached by the last
        // recalculate is drawn, so changed progress fields show only after recalculate runs.
        if (maxProgress == 0) {
            return;
        }
        // Order matters. The secondary band is painted after the primary one so it stays visible
        // where both overlap, and the outline, text and icons are drawn last, on top.
        canvas.drawArc(leftArcBounds, progressStartAngle, progressSweepAngle, false, progressPaint);
        canvas.drawRect(progressRect, progressPaint);
        canvas.drawArc(rightArcBounds, innerStartAngle, innerSweepAngle, false, progressPaint);
        canvas.drawArc(leftArcBounds, secondaryStartAngle, secondarySweepAngle, false, secondaryPaint);
        canvas.drawRect(secondaryRect, secondaryPaint);
        canvas.drawArc(rightArcBounds, secondaryInnerStartAngle, secondaryInnerSweepAngle, false, secondaryPaint);
        canvas.drawCircle(circleCenterX, circleCenterY, circleRadius, circlePaint);
        // The corner radius centerY equals half the view height (50 for a height of 100), so
        // both ends are full semicircles.
        canvas.drawRoundRect(roundRect, centerY, centerY, strokePaint);
        canvas.drawText(text, textX, textY, textPaint);
        if (icon != null) {
            icon.draw(canvas);
        }
        if (endIcon != null) {
            endIcon.draw(canvas);
        }
    }
    
    @Override
    public final void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize =  MeasureSpec.getSize(heightMeasureSpec);
        
        // The spec sizes are used in every mode, so the view takes the
        // size it is offered.
        viewWidth = widthSize;
        viewHeight = heightSize;
        setMeasuredDimension(widthSize,heightSize);
    }
    
    @Override
    public final void onSizeChanged(final int newWidth, final int newHeight, final int oldWidth, final int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        // Uses the same mapping as onMeasure. recalculate runs here, so the geometry follows every
        // size change.
        viewWidth = newWidth;
        viewHeight = newHeight;
        recalculate();
    }
}

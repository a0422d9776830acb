/*
 * Shows a vertically scrolling list whose rows are drawn by a small ring of reusable slices. Each
 * slice holds clones of the slot sprites and one TextLabel per label column, and scrolling
 * rewrites only the slices that come into view. Setup runs in order: addSlot (which clears earlier
 * columns), then addSlotRaw and addLabel, then reset to size the row arrays, then addItem and the
 * cell setters, then setViewHeight and layoutSlices. Each frame, onTouchEvent feeds the
 * SlideController and hit-tests cells, update turns the scroll position into slice offsets with
 * optional snapping, and drawAll clips and draws the visible slices.
 */
package game.engine;

import app.FileSlots;

public class ListBox
{
    /**
     * Parent of all slice sprites and labels; its translation turns touch points into list-local
     * coordinates.
     */
    public Node node = null;
    public boolean autoScrolling = false;
    /**
     * Holds the event type of the last cell hit, 1000 after a snap stops, and 0 otherwise; eventId
     * holds the row that was hit.
     */
    public int pressCode = 0;
    public int eventId = 0;
    /**
     * 0 for a sprite column and 1 for a label column; selectedItem is the column index within that
     * group.
     */
    public int selectedType = 0;
    public int selectedItem = 0;
    public int dragOffsetX = 0;
    public int dragOffsetY = 0;
    /**
     * Maps an item index to its storage row in cellData and itemTexts. addItem always stores the
     * identity, and the length is the row capacity, grown in steps of 64.
     */
    private int[] rowIds = new int[64];
    /**
     * Holds five ints per row and column: ARGB color, a visible flag (1 shows), frame, z order and
     * an enabled flag. For label columns the first value is the character count instead. Sprite
     * columns come first, then labels, so one row spans totalSlots * 5 values.
     */
    private int[] cellData = null;
    private String[] itemTexts = null;
    private int[] itemValues = null;
    private int itemCount = 0;
    private int viewWidth = 0;
    private int itemSize = 0;
    /**
     * Turns drags into a scroll position and a speed; update reads and overwrites its positionY.
     */
    SlideController inertia = new SlideController();
    /**
     * Label templates by label column, at most 16, matching the 16 entries of itemNames and
     * slotHandles.
     */
    private TextLabel2[] items = new TextLabel2[16];
    private int[] itemLayout = new int[96];
    private int itemsPerRow = 0;
    private String[] itemNames = new String[16];
    private int[] slotHandles = new int[16];
    private int slotCount = 0;
    /**
     * Number of columns per row, itemsPerRow + slotCount. clearSlots does not reset it; the next
     * addSlot recomputes it.
     */
    private int totalSlots = 0;
    private int viewHeight = 0;
    private boolean circular = false;
    private boolean snapping = false;
    private int anchorOffset = 0;
    private float eventSeed = 0.0F;
    /**
     * Slices in the ring, viewHeight / itemSize + 2, so a partly scrolled view has a slice for the
     * row entering at each edge; a height of 300 with rows of 100 gives 5.
     */
    private int visibleSlices = 0;
    private TextLabel[] cells = null;
    private int[] sliceNodes = null;
    private int firstIndex = 0;
    private float scrollPosition = 0.0F;
    /**
     * Minus the part of the scroll position inside the top row, from -(itemSize - 1) to 0.
     */
    private int pixelOffset = 0;
    /**
     * Physical slice holding the top row: visible position p uses slice (p + ringOffset) %
     * visibleSlices.
     */
    private int ringOffset = 0;
    private boolean autoScrollActive = false;
    /**
     * Velocity saved when the snap takes over; its sign sets the rounding bias of the snap target.
     */
    private float savedSpeed = 0.0F;

    {
        for (int i1 = 0; i1 < this.slotHandles.length; i1++)
        {
            this.slotHandles[i1] = -1;
        }

        // The SlideController limit is set before any touch arrives.
        this.inertia.setMaxSpeedRatio(900.0F);
        this.node = NodeStore.createNode();
    }

    public final Node getNode()
    {
        return this.node;
    }

    /**
     * Walks sliceNodes, so it needs layoutSlices to have run. Sets itemCount to 0 but leaves the
     * row arrays allocated.
     */
    public void releaseNodes()
    {
        for (int i1 = 0; i1 < this.sliceNodes.length; i1++)
        {
            SpriteManager.deleteSprite(this.sliceNodes[i1]);
        }

        for (int i1 = 0; i1 < this.visibleSlices; i1++)
        {
            for (int i2 = 0; i2 < this.itemsPerRow; i2++)
            {
                int index = this.itemsPerRow * i1 + i2;
                this.cells[index].release();
                this.cells[index] = null;
            }
        }

        this.sliceNodes = null;
        this.itemCount = 0;
    }

    public void dispose()
    {
        // Slices and slot templates are released before the node they are parented to is deleted.
        releaseNodes();
        clearSlots();
        this.cellData = null;
        this.itemTexts = null;
        NodeStore.deleteNode(this.node);
        this.node = null;
    }

    /**
     * Needs reset to have allocated cellData. Example: the 65th item gets index 64, the count
     * becomes 65 > 64, and grow extends capacity to 128 rows before initItem writes.
     */
    public int addItem()
    {
        int i3 = this.itemCount++;

        if (this.itemCount > this.rowIds.length)
        {
            grow();
        }

        this.rowIds[i3] = i3;
        initItem(i3);
        return i3;
    }

    public void setItemText(int i1, int i2, String s)
    {
        int i3 = this.rowIds[i1] * this.itemsPerRow + i2;
        this.itemTexts[i3] = s;

        // Reduces to "not circular and row outside firstIndex .. firstIndex + visibleSlices - 1",
        // which only stores the text. Circular lists always reach updateSlice, which wraps the row
        // and skips it if it is off screen.
        if (((this.circular) || (i1 < this.firstIndex) || (i1 >= this.firstIndex + this.visibleSlices)) && (!this.circular))
        {
            return;
        }

        updateSlice(i1, true);
    }

    private void writeCellData(int i1, int i2, int i3, int i4)
    {
        // Example: with 3 columns, row 2, column 1 and field 3, the index is (3 * 2 + 1) * 5 + 3 =
        // 38.
        int index = (this.totalSlots * this.rowIds[i1] + i2) * 5 + i3;
        this.cellData[index] = i4;

        if (((this.circular) || (i1 < this.firstIndex) || (i1 >= this.firstIndex + this.visibleSlices)) && (!this.circular))
        {
            return;
        }

        // With false, only the sprite columns of the slice are pushed; label text is not
        // rewritten.
        updateSlice(i1, false);
    }

    public void setCellData(int i1, int i2, int i3, int i4)
    {
        writeCellData(i1, i2, i3, i4);
    }

    public void setOffsetCellData(int i1, int i2, int i3, int i4)
    {
        // Label column i2 is stored after the slotCount sprite columns.
        writeCellData(i1, this.slotCount + i2, i3, i4);
    }

    public void setItemValue(int i1, int i2)
    {
        this.itemValues[i1] = i2;
    }

    public int getItemValue(int i1)
    {
        // Indexes at or past the row capacity read as 0 instead of throwing.
        return i1 < this.itemValues.length ? this.itemValues[i1] : 0;
    }

    public void clearSlots()
    {
        // Deletes the slot template sprites and forgets the label templates; with both counts at
        // 0, column setup starts over.
        SpriteManager.deleteAll(this.slotHandles);

        for (int i1 = 0; i1 < this.items.length; i1++)
        {
            this.items[i1] = null;
        }

        this.itemsPerRow = 0;
        this.slotCount = 0;
    }

    public int addSlot(int i1)
    {
        // Clearing first means this slot always becomes column 0 and drops earlier slots and
        // labels, so it must come before addSlotRaw and addLabel. The clone is placed at 0,0 with
        // no rotation, scale 1 and no parent; its size later fixes the row height and list width.
        clearSlots();
        this.slotHandles[this.slotCount] = SpriteManager.cloneSprite(i1);
        int i13 = this.slotHandles[this.slotCount];
        SpriteManager.visible[i13] = true;
        SpriteManager.posX[i13] = 0.0F;
        SpriteManager.posY[i13] = 0.0F;
        SpriteManager.rotAxisY[i13] = 0.0F;
        SpriteManager.rotAxisX[i13] = 0.0F;
        SpriteManager.rotAngle[i13] = 0.0F;
        SpriteManager.scaleX[i13] = 1.0F;
        SpriteManager.scaleY[i13] = 1.0F;
        SpriteManager.scaleZ[i13] = 1.0F;
        SpriteManager.setParent(i13, -1);
        int i12 = this.slotCount++;
        this.totalSlots = (this.itemsPerRow + this.slotCount);

        return i12;
    }

    public void reset()
    {
        allocate();
    }

    public int addLabelFrom(TextLabel template, int width, int height, int maxWidth, int maxHeight)
    {
        // Copies the text, scale and sprite position of a TextLabel, and passes five more of its
        // getters positionally to addLabel, at scale 1.
        return addLabel(template.getText(), template.getPaintScale(),
                        (int) SpriteManager.posX[template.getTextureId()],
                        (int) SpriteManager.posY[template.getTextureId()], width, height,
                        template.getGlyphCount(), template.getAlpha(), template.getTextWidth(),
                        template.getTextHeight(), template.getGlyphScale(), 1.0F, maxWidth, maxHeight);
    }

    public int addCellFrom(TextLabel template, int width, int height, int maxWidth, int maxHeight) { return addLabelFrom(template, width, height, maxWidth, maxHeight); }

    public int addLabel(String text, float fontSize, int x, int y, int width, int height, int textColor,
                        int alignment, int layoutAlign, int layoutWidth, float layoutSpacing, float scale,
                        int maxWidth, int maxHeight)
    {
        // Position, size, shadow width, spacing and font size are multiplied by scale and
        // truncated; maxWidth and maxHeight are kept unscaled. At scale 1.5, x = 20 becomes 30.
        int scaledX = (int) (x * scale);
        int scaledY = (int) (y * scale);
        int scaledWidth = (int) (width * scale);
        int scaledHeight = (int) (height * scale);
        int index = this.itemsPerRow;
        this.items[index] = new TextLabel2();
        this.itemNames[index] = text;
        this.items[index].setFontPath(text);
        this.items[index].originX = scaledX;
        this.items[index].originY = scaledY;
        this.items[index].setShadow(layoutAlign, (int) (layoutWidth * scale), layoutSpacing * scale);
        this.items[index].setPaintScale(fontSize * scale);
        this.items[index].setMaxWidth(scaledWidth);
        this.items[index].setAlpha(alignment);
        this.items[index].setDefaultColor(textColor);
        // six layout values per label: position, fixed size, max size
        this.itemLayout[index * 6 + 0] = scaledX;
        this.itemLayout[index * 6 + 1] = scaledY;
        this.itemLayout[index * 6 + 2] = scaledWidth;
        this.itemLayout[index * 6 + 3] = scaledHeight;
        this.itemLayout[index * 6 + 4] = maxWidth;
        this.itemLayout[index * 6 + 5] = maxHeight;
        this.itemsPerRow++;
        this.totalSlots = (this.itemsPerRow + this.slotCount);
        return index;
    }

    public TextLabel2 getLabel(int i1)
    {
        return i1 < this.itemsPerRow ? this.items[i1] : null;
    }

    public int addSlotRaw(int i1)
    {
        // Unlike addSlot, this keeps earlier columns and the template's own transform; its
        // position becomes the column's offset inside each row.
        this.slotHandles[this.slotCount] = SpriteManager.cloneSprite(i1);
        SpriteManager.visible[this.slotHandles[this.slotCount]] = true;
        SpriteManager.setParent(this.slotHandles[this.slotCount], -1);
        int i3 = this.slotCount++;
        this.totalSlots = (this.itemsPerRow + this.slotCount);
        return i3;
    }

    public void setViewHeight(int i1)
    {
        this.viewHeight = i1;
    }

    public void layoutSlices()
    {
        // Requires slot 0, viewHeight, reset and the items to be in place. Scroll bounds are fixed
        // here from itemCount, so later items do not widen a non-circular range.
        this.itemSize = (int) SpriteManager.getHeight(this.slotHandles[0]);
        this.viewWidth = (int) SpriteManager.getWidth(this.slotHandles[0]);
        this.visibleSlices = (this.viewHeight / this.itemSize + 2);
        this.cells = new TextLabel[this.visibleSlices * this.itemsPerRow];
        this.sliceNodes = new int[this.visibleSlices * this.slotCount];

        for (int i2 = 0; i2 < this.visibleSlices; i2++)
        {
            buildSlice(i2);
            updateSlice(i2, true);
        }

        repositionSlices();

        if (!this.circular)
        {
            this.inertia.setBounds(0.0F, this.itemSize * this.itemCount - this.viewHeight);
        }
        else
        {
            this.inertia.setBounds(1000000.0F, 1000000.0F);
        }
    }

    private void buildSlice(int i1)
    {
        // Maps the row to a slice as row - firstIndex, ignoring ringOffset; layoutSlices calls
        // this before any scrolling has moved it.
        i1 -= this.firstIndex;

        if (i1 < 0)
        {
            return;
        }

        int i2;
        int index;

        for (i2 = 0; i2 < this.slotCount; i2++)
        {
            index = this.slotCount * i1 + i2;
            this.sliceNodes[index] = SpriteManager.cloneSprite(this.slotHandles[i2]);
            SpriteManager.setParent(this.sliceNodes[index], this.node.getIndex());
        }

        for (i2 = 0; i2 < this.itemsPerRow; i2++)
        {
            index = this.itemsPerRow * i1 + i2;
            // Each cell copies its template's glyph run, layout and origin, plus the stored fixed
            // and max sizes, and is parented to the list node.
            TextLabel label = this.cells[index] = new TextLabel();
            TextLabel2 template = this.items[i2];
            label.setText(this.itemNames[i2]);
            label.setGlyphRun(template.shadowColor, template.shadowRadius, template.shadowOffset, template.gradientColors,
                                template.gradientPositions);
            label.setLayout(template.getPaintScale(), template.getDefaultColor(), template.getAlpha());
            label.setBlendMode(this.node.getIndex());
            label.setPosition((float) template.originX, (float) template.originY);
            label.setFixedSize(this.itemLayout[i2 * 6 + 2], this.itemLayout[i2 * 6 + 3]);
            label.setMaxSize(this.itemLayout[i2 * 6 + 4], this.itemLayout[i2 * 6 + 5]);
            label.setState(1);
            SpriteManager.setParent(label.getTextureId(), this.node.getIndex());
        }
    }

    private void repositionSlices()
    {
        int i1 = (int) SpriteManager.getHeight(this.slotHandles[0]);

        for (int i2 = 0; i2 < this.visibleSlices; i2++)
        {
            int i3 = (this.ringOffset + i2) % this.visibleSlices;

            int index;

            for (int i4 = 0; i4 < this.slotCount; i4++)
            {
                index = this.sliceNodes[this.slotCount * i3 + i4];
                SpriteManager.posX[index] = SpriteManager.posX[this.slotHandles[i4]];
                // Visible position p sits p row heights below the template offset, plus
                // pixelOffset; with rows of 100 and an offset of -50, position 2 lands at template
                // y + 150.
                SpriteManager.posY[index] = (SpriteManager.posY[this.slotHandles[i4]] + i1 * i2 + this.pixelOffset);
                SpriteManager.markDirty(index);
            }

            for (int i4 = 0; i4 < this.itemsPerRow; i4++)
            {
                index = this.itemsPerRow * i3 + i4;
                this.cells[index].setPosition((float) this.itemLayout[(i4 * 6 + 0)],
                                              (float) (this.itemLayout[
                                                      (i4 * 6 + 1)] + i1 * i2 + this.pixelOffset));
            }
        }
    }

    private void updateSlice(int i1, boolean flag)
    {
        // Pushes one row's stored data into whichever slice shows it, or does nothing if the row
        // is off screen.
        if (i1 >= this.itemCount)
        {
            return;
        }

        int i2 = this.rowIds[i1];

        int i3 = i1 - this.firstIndex;

        if (this.circular)
        {
            // Example: 10 items, firstIndex 8, row 1 gives -7, wrapped to 3, the fourth position
            // after rows 8, 9 and 0.
            i3 = (i3 % this.itemCount + this.itemCount) % this.itemCount;
        }

        if ((i3 < 0) || (i3 >= this.visibleSlices))
        {
            return;
        }

        int i4 = (i3 + this.ringOffset) % this.visibleSlices;

        for (int i5 = 0; i5 < this.slotCount; i5++)
        {
            int i6 = this.sliceNodes[this.slotCount * i4 + i5];
            int i7 = (this.totalSlots * i2 + i5) * 5;
            SpriteManager.setColorArgb(i6, this.cellData[(i7 + 0)]);
            SpriteManager.setFrame(i6, this.cellData[(i7 + 2)]);
            SpriteManager.visible[i6] = (this.cellData[(i7 + 1)] == 1);
            SpriteManager.zOrder[i6] = this.cellData[(i7 + 3)];
        }

        if (!flag)
        {
            return;
        }

        for (int i5 = 0; i5 < this.itemsPerRow; i5++)
        {
            int index = this.itemsPerRow * i4 + i5;
            // Label data starts after the sprite columns, and the text is read by row and label
            // column.
            int i6 = (this.totalSlots * i2 + i5 + this.slotCount) * 5;
            this.cells[index].setCharCount(this.cellData[(i6 + 0)]);
            this.cells[index].setTextAndUpdate(this.itemTexts[
                                                       (this.itemsPerRow * i1 + i5)]);
        }
    }

    public void onTouchEvent(int i1, float f1, float f2)
    {
        // f1 and f2 are screen coordinates. A touch outside the list rectangle is ignored entirely
        // and does not clear pressCode.
        float f3 = f1 - NodeStore.getTranslateX(this.node.getIndex());
        float f4 = f2 - NodeStore.getTranslateY(this.node.getIndex());

        if ((f3 >= 0.0F) && (f3 <= this.viewWidth) && (f4 >= 0.0F) && (f4 <= this.viewHeight))
        {
            this.inertia.onTouch(i1, f1, f2);
            this.autoScrolling = false;
            this.pressCode = 0;

            // Types 1 to 3 hit-test the visible rows from the top, and the first row with any hit
            // ends the search. Within a row, later matches override earlier ones, so a label beats
            // a sprite and a higher column beats a lower one.
            switch (i1)
            {
                case 1:
                case 2:
                case 3:
                    this.autoScrolling = true;

                    if ((f3 < 0.0F) || (f3 > this.viewWidth) || (f4 < 0.0F) || (f4 > this.viewHeight))
                    {
                        this.autoScrolling = false;
                    }
                    else
                    {
                        int i2 = -1;

                        for (int i3 = 0; i3 < this.visibleSlices; i3++)
                        {
                            int i4 = this.firstIndex + i3;

                            if (this.circular)
                            {
                                i4 %= this.itemCount;
                            }

                            if (i4 >= this.itemCount)
                            {
                                break;
                            }

                            int i6 = (this.ringOffset + i3) % this.visibleSlices;

                            // Sprite column 0 is never a hit target, and disabled cells are
                            // skipped.
                            for (int i5 = 1; i5 < this.slotCount; i5++)
                            {
                                int i7 = this.sliceNodes[this.slotCount * i6 + i5];

                                if ((isCellEnabled(this.rowIds[i4], i5)) &&
                                    (SpriteManager.containsPoint(i7, f1, f2)))
                                {
                                    this.selectedType = 0;
                                    this.selectedItem = i5;
                                    i2 = i7;
                                }

                            }

                            for (int i5 = 0; i5 < this.itemsPerRow; i5++)
                            {
                                int i7 = this.itemsPerRow * i6 + i5;
                                int i8 = this.cells[i7].getTextureId();

                                if (isCellEnabled(this.rowIds[i4], this.slotCount + i5))
                                {
                                    if ((i8 != -1) &&
                                        (SpriteManager.containsPoint(i8, f1, f2)))
                                    {
                                        this.selectedType = 1;
                                        this.selectedItem = i5;
                                        i2 = i8;
                                    }
                                }

                            }

                            if (i2 != -1)
                            {
                                this.eventId = i4;
                                break;
                            }
                        }

                        if (i2 != -1)
                        {
                            this.pressCode = i1;
                            // The stored offset lets a drag keep the grab point relative to the
                            // hit sprite.
                            this.dragOffsetX = (int) (f1 - SpriteManager.posX[i2]);
                            this.dragOffsetY = (int) (f2 - SpriteManager.posY[i2]);
                        }
                    }

                    break;
                default:
                    this.autoScrolling = false;
            }
        }
    }

    private boolean isCellEnabled(int i, int j)
    {
        int k = (totalSlots * i + j) * 5;
        return cellData[k + 4] != 0;
    }

    public void update(float f1)
    {
        this.node.setRotationAnimatedY(f1);
        this.node.updateMatrix();
        float f7 = this.inertia.getSpeed();
        this.inertia.update(f1);

        // True when the speed dropped to zero this frame with no snap running.
        boolean flag4 = (this.inertia.getSpeed() == 0.0F) && (f7 != 0.0F) && (!this.autoScrollActive);

        // With zero speed and no snap running, this returns before the stop event, so
        // EVENT_AUTOSCROLL_STOP is raised only when a snap completes.
        if (((this.inertia.getSpeed() == 0.0F) && ((!this.snapping) || (!this.autoScrollActive))))
        {
            this.inertia.commitPosition();
            return;
        }

        float newY = this.inertia.positionY;

        if (this.snapping)
        {
            this.autoScrollActive = true;

            // The snap takes over below a speed of 42 * Config.density.
            float f11 = 42.0F * Config.density;

            if (this.inertia.getSpeed() < f11)
            {

                if (this.inertia.getVelocityY() != 0.0F)
                {
                    this.savedSpeed = this.inertia.getVelocityY();
                    this.inertia.stopSlide();
                }

                // Going by the sign of the current position, i9 is -1 for negative positions and 1
                // otherwise.
                boolean direction = newY < 0.0F;

                int i9;

                if (direction)
                {
                    i9 = -1;
                }
                else
                {
                    i9 = 1;
                }

                // Rows of 100 and position 130 give i9 = 1 and 87, so the sum 217 rounds to target
                // 200. If savedSpeed was negative, 37 is used instead, the sum 167 gives target
                // 100.
                int i10 = (5 + i9 * 2) * this.itemSize / 8;
                int i11 = i10;

                if (this.savedSpeed < 0.0F)
                {
                    i11 = (5 - i9 * 2) * this.itemSize / 8;
                }

                i10 = (int) (i9 * i11 + (newY - this.anchorOffset));

                // Integer division truncates toward zero, so a negative sum rounds up: -130
                // becomes -100.
                i10 = i10 / this.itemSize * this.itemSize;
                i11 = this.anchorOffset + i10;

                float f12 = i11 - newY;
                // The list closes 5 * delta of the remaining distance each frame: 70 pixels at a
                // delta of 0.016 moves 5.6.
                newY += f12 * 5.0F * f1;

                // The snap completes when within 3 * density of the target or when this step
                // crossed it, so it cannot overshoot.
                if ((Math.abs(f12) < 3.0F * Config.density) ||
                    (((this.inertia.positionY < i11) && (newY >= i11)) || ((this.inertia.positionY > i11) &&
                                                                           (newY <= i11))))
                {
                    newY = i11;

                    this.autoScrollActive = false;
                    this.savedSpeed = 0.0F;

                    flag4 = true;
                }

                this.inertia.positionY = newY;
            }
        }

        scrollBy(newY);

        if (flag4)
        {
            this.autoScrolling = true;
            this.pressCode = 1000;
            // The stopped row is found by hit-testing the point (3, eventSeed) against each row's
            // first slot sprite.
            this.eventId = findItemAt(3.0F, this.eventSeed);
            FileSlots.log(0, "ListBox",
                          "EVENT_AUTOSCROLL_STOP, eventNod\u0435Id = " + this.eventId);
        }

        this.inertia.commitPosition();
    }

    /**
     * Returns the row whose column-0 sprite contains the point, searching visible rows from the
     * top, or -1.
     */
    private int findItemAt(float f1, float f2)
    {

        for (int i1 = 0; i1 < this.visibleSlices; i1++)
        {
            int i2 = this.firstIndex + i1;

            if (this.circular)
            {
                i2 %= this.itemCount;
            }

            if (i2 >= this.itemCount)
            {
                break;
            }

            int nodeIndex = (this.ringOffset + i1) % this.visibleSlices;
            int slotNode = this.sliceNodes[nodeIndex * this.slotCount];

            if (SpriteManager.containsPoint(slotNode, f1, f2))
            {
                return i2;
            }
        }

        return -1;
    }

    public int getItemCount()
    {
        return this.itemCount;
    }

    public void onHide()
    {
    }

    public void drawAll()
    {

        for (int i1 = 0; i1 < this.visibleSlices; i1++)
        {

            // Non-circular lists stop at the last item, so spare slices below a short list are not
            // drawn.
            if ((!this.circular) && (this.firstIndex + i1 >= this.itemCount))
            {
                break;
            }

            int i2 = (this.ringOffset + i1) % this.visibleSlices;

            int index;

            for (int i3 = 0; i3 < this.slotCount; i3++)
            {
                index = this.sliceNodes[this.slotCount * i2 + i3];
                clampSlot(index);
                SpriteManager.drawSprite(index);
            }

            for (int i3 = 0; i3 < this.itemsPerRow; i3++)
            {
                index = this.itemsPerRow * i2 + i3;
                clampSlot(this.cells[index].getTextureId());
                this.cells[index].draw();
            }
        }
    }

    private boolean clampSlot(int i1)
    {
        // Sprites without a texture are skipped and left unclipped.
        if (SpriteManager.getTextureId(i1) == -1)
        {
            return true;
        }

        int i2 = this.viewHeight;
        float f3 = SpriteManager.posY[i1];
        // f4 and f5 are the texture rows at the view's top and bottom edges; at posY -20, scale 1
        // and origin 0, f4 = 20 clips the top 20 rows. A sprite cut by both edges gets only the
        // top clip.
        float f4 = (0.0F - f3) / SpriteManager.scaleY[i1] +
                   SpriteManager.originY[i1];
        float f5 = (i2 - f3) / SpriteManager.scaleY[i1] +
                   SpriteManager.originY[i1];

        if (f4 > 0.0F)
        {
            SpriteManager.setClipRect(i1, 0.0F, f4, SpriteManager.width[i1],
                                      SpriteManager.height[i1]);
        }
        else if (f5 < SpriteManager.height[i1])
        {
            SpriteManager.setClipRect(i1, 0.0F, 0.0F, SpriteManager.width[i1], f5);
        }
        else
        {
            SpriteManager.setClipRect(i1, -1.0F, 0.0F, 0.0F, 0.0F);
        }
        return true;
    }

    private void allocate()
    {
        // Sizes the arrays from the current capacity and column counts, so it must follow column
        // setup; calling it again discards every row's data.
        this.cellData = new int[this.rowIds.length * 5 * this.totalSlots];
        this.itemTexts = new String[this.rowIds.length * this.itemsPerRow];

        for (int i1 = 0; i1 < this.itemTexts.length; i1++)
        {
            this.itemTexts[i1] = "";
        }

        this.itemValues = new int[this.rowIds.length];
    }

    private void grow()
    {
        // Each array grows by 64 rows at its own stride: one entry per row, totalSlots * 5 ints,
        // or itemsPerRow texts.
        this.rowIds = ArrayUtils.resize(this.rowIds, this.rowIds.length + 64);
        this.cellData = ArrayUtils.resize(this.cellData, this.cellData.length +
                                                         this.totalSlots * 64 * 5);
        this.itemTexts = ArrayUtils.resize(this.itemTexts, this.itemTexts.length +
                                                           this.itemsPerRow * 64);
        this.itemValues = ArrayUtils.resize(this.itemValues, this.itemValues.length + 64);
    }

    private void initItem(int i1)
    {
        int i2;
        int index;

        for (i2 = 0; i2 < this.totalSlots; i2++)
        {
            // Defaults: color -1, visible, frame 0, z 0, enabled. Texts get a placeholder naming
            // the item and column.
            index = (this.totalSlots * this.rowIds[i1] + i2) * 5;
            this.cellData[(index + 0)] = -1;
            this.cellData[(index + 2)] = 0;
            this.cellData[(index + 1)] = 1;
            this.cellData[(index + 3)] = 0;
            this.cellData[(index + 4)] = 1;
        }

        for (i2 = 0; i2 < this.itemsPerRow; i2++)
        {
            index = this.itemsPerRow * this.rowIds[i1] + i2;
            this.itemTexts[index] = ("Itemtxt " + i1 + "#" + i2);
        }
    }

    public void scrollBy(float f1)
    {
        // Takes an absolute position; the zero delta only runs the clamping and slice update.
        this.scrollPosition = f1;
        setScrollPosition(0.0F);
    }

    public void setScrollPosition(float f1)
    {
        this.scrollPosition += f1;
        // Non-circular positions are held to 0 .. itemSize * itemCount - viewHeight, and lists
        // shorter than the view stay at 0. Circular ones wrap: with 5 rows of 100, -30 becomes
        // 470.
        int i1 = this.itemSize * this.itemCount;

        if (this.circular)
        {
            this.scrollPosition = ((this.scrollPosition % i1 + i1) % i1);
        }
        else
        {
            int i2 = i1 - this.viewHeight;

            if (this.scrollPosition > i2)
            {
                this.scrollPosition = i2;
            }

            if (this.scrollPosition < 0.0F)
            {
                this.scrollPosition = 0.0F;
            }
        }

        // Example: position 250 with rows of 100 gives top row 2 and pixelOffset -50.
        int i2 = (int) this.scrollPosition / this.itemSize;
        this.pixelOffset = (-((int) this.scrollPosition % this.itemSize));

        if (i2 == this.firstIndex)
        {
            repositionSlices();
            return;
        }
        int i3;

        if (this.firstIndex > i2)
        {
            i3 = this.firstIndex - i2;
            this.firstIndex = i2;

            int i4;

            if (i3 < this.visibleSlices)
            {
                // Scrolling back from row 2 to 0 with 5 slices sets ringOffset (2 + 5 - 2) % 5 = 0
                // and refreshes only positions 0 and 1.
                this.ringOffset = ((this.ringOffset + this.visibleSlices - i3) % this.visibleSlices);
                i4 = i3;
            }
            else
            {
                // A jump of a whole ring or more resets ringOffset and refreshes every slice.
                i4 = this.visibleSlices;
                this.ringOffset = 0;
            }

            for (i3 = 0; i3 < i4; i3++)
            {
                if (this.firstIndex + i3 < this.itemCount)
                {
                    updateSlice(this.firstIndex + i3, true);
                }
            }

        }
        else
        {
            int i4 = i2 - this.firstIndex;
            this.firstIndex = i2;

            if (i4 < this.visibleSlices)
            {
                // Scrolling from row 0 to 2 with 5 slices sets ringOffset 2. Rows 2 to 4 keep
                // their slices, and only positions 3 and 4 (rows 5 and 6) are refreshed.
                this.ringOffset = ((this.ringOffset + i4) % this.visibleSlices);
                i3 = i4;
            }
            else
            {
                i3 = this.visibleSlices;
                this.ringOffset = 0;
            }

            if (!this.circular)
            {
                for (int i5 = this.visibleSlices - i3; i5 < this.visibleSlices; i5++)
                {
                    if (this.firstIndex + i5 < this.itemCount)
                    {
                        updateSlice(this.firstIndex + i5, true);
                    }
                }

            }
            else
            {
                for (int i5 = this.visibleSlices - i3; i5 < this.visibleSlices; i5++)
                {
                    // Circular lists wrap the row index, so rows past the end show items from the
                    // start.
                    updateSlice((this.firstIndex + i5) % this.itemCount, true);
                }
            }

        }

        repositionSlices();
    }
}

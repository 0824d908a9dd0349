/*
 * A candy-clearing puzzle screen. The board grows from the bottom one row at a time on a timer,
 * and the player moves a cursor and fires to clear a connected same-colour group of three or more
 * tiles. After a clear, the columns drop and empty columns close toward the centre. update() runs
 * a state machine (loading, wait ready, playing, then game over or complete), and paint() draws
 * according to the same state. Key handlers only raise flags, which updateGame consumes once per
 * frame; while the clear, fall or shift animations run, the row timer is paused. startLevel sizes
 * the grid from the screen and writes tile size and board bottom into Jumper statics that tile
 * positions depend on.
 */
package branora.game;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.util.Random;
import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CandyGameScreen extends Screen {
    /**
     * Input flags: the key handlers set these inside a lock on this screen, and updateGame clears
     * each one after acting on it, so several presses of one key within a frame count as one.
     */
    private boolean leftPressed;
    private boolean upPressed;
    private boolean rightPressed;
    private boolean downPressed;
    private boolean firePressed;
    private boolean gameOver;
    private boolean levelComplete;
    private int score;
    private int movesLeft;
    private int initialMoves;
    /**
     * Tiles being cleared: either the current same-colour group or, on level completion, every
     * tile left on the board. They are drawn apart from the grid while clearingMatches is set.
     */
    private HitTargetList matchedTiles;
    /**
     * Work stack for the flood fill in tryMatch; it is empty again when tryMatch returns.
     */
    private Stack pendingTiles;
    private boolean clearingMatches;
    private Vector fallingTiles;
    /**
     * Bit mask with bit c set when column c lost a tile in the last match; collapseColumns rescans
     * only those columns.
     */
    private int clearedColumns;
    private boolean fallAnimating;
    private HitTargetList shiftingTiles;
    private boolean shiftAnimating;
    /**
     * Indexed [row][col] with row 0 at the bottom of the board: a higher row is drawn tileSize
     * pixels further up, and advanceRows shifts every tile one row higher.
     */
    private Jumper[][] grid;
    /**
     * Colours of the row to be pushed in at the bottom next, one per column; the first pendingRows
     * of them are shown in the bar as a preview.
     */
    private byte[] nextColors;
    /**
     * Row-timer ticks since the last advance; once it exceeds gridCols, the previewed row is
     * pushed in.
     */
    private byte pendingRows;
    private long rowTimer;
    private int gridRows;
    private int gridCols;
    /**
     * Indices: 0 the level background, 1 the same background darkened over the board area, 2 to 5
     * tile images for types 0 to 3, 6 the cursor, 7 the cursor while a selection runs.
     */
    private Image[] images;
    private Random random;
    private int cursorCol;
    private int cursorRow;
    private boolean cursorShown;
    /**
     * True from the fire press that starts a match until the clear, fall and shift animations have
     * all stopped; meanwhile the row timer is idle and a new fire press stays pending.
     */
    private boolean selectionActive; //toma los elementos 
    private int tileSize;
    private int gridOffsetX;
    private final int gridWidthMax = 8;
    private final int gridHeightMax = 8;
    private final int levelCount = 4;
    private final String variant;
    private final String theme;
    /**
     * Milliseconds per row-timer tick; set by computeFallDelay and lowered by 4 on each row
     * advance.
     */
    private int fallDelay;
    private final int barHeightBase;
    private final int defaultBarHeight = 9;
    private int barHeight;
    private final String[] candyImagePaths;
    private final int candyKindCount = 4;
    private byte difficulty;
    private byte level;
    private long stateTimer;
    private byte state;
    private final byte stateLoading = 0;
    private final byte statePlaying = 1;
    private final byte stateWaitReady = 2;
    private final byte stateGameOver = 3;
    private final byte stateComplete = 4;
    private final int textColor = 0xfdc501;
    /**
     * Milliseconds in the complete state, reset each second when the tick sound plays.
     */
    private int completeTimer;
    public SoundPlayer sfx;

    public CandyGameScreen(GameLoopCanvas canvas, byte levelIndex, byte diffSetting) {
        super(canvas);
        variant = "lite";
        theme = "candy";
        gameOver = false;
        levelComplete = false;
        matchedTiles = new HitTargetList();
        pendingTiles = new Stack();
        clearingMatches = false;
        fallingTiles = new Vector();
        clearedColumns = 0;
        fallAnimating = false;
        shiftingTiles = new HitTargetList();
        shiftAnimating = false;
        pendingRows = 0;
        rowTimer = 0L;
        images = null;
        tileSize = 11;
        gridOffsetX = 0;
        fallDelay = 1000;
        barHeightBase = 9;
        barHeight = defaultBarHeight;
        candyImagePaths = new String[]{"/candy/candy_01.png", "/candy/candy_02.png", "/candy/candy_03.png", "/candy/candy_04.png"};
        level = levelIndex;
        difficulty = diffSetting;
        computeFallDelay();

        random = new Random();


        firePressed = false;
        upPressed = false;
        downPressed = false;
        rightPressed = false;
        leftPressed = false;
        state = stateLoading;
        stateTimer = 0L;
        score = 0;
        sfx = SoundPlayer.instance;
    }

    /**
     * Easy mode (difficulty 0) gives 650, 590, 530, 470 ms for levels 0 to 3; the other mode gives
     * 550 minus 70 per level, down to 340 at level 3.
     */
    private void computeFallDelay() {
        if (difficulty == 0) {
            fallDelay = 650 - level * 60;
        } else {
            fallDelay = 550 - level * 70;
        }
    }

    /**
     * Reloads level and mode from the CandyGame statics and returns to loading, so the next update
     * rebuilds the board through startLevel.
     */
    public void onReenter() {
        state = stateLoading;
        stateTimer = 0L;

        level = CandyGame.level;
        difficulty = CandyGame.mode;
        computeFallDelay();

        score = 0;
        gameOver = false;
        levelComplete = false;
    }

    /**
     * Loading is the only state drawn without the board, which matters because drawBoard needs the
     * arrays and initialMoves that startLevel creates.
     */
    public void paint(Graphics g) {
        switch (state) {
            case stateLoading:
                drawLoading(g);
                break;

            case statePlaying:
                drawBoard(g);
                break;

            case stateWaitReady:
                drawWaitReady(g);
                break;

            case stateGameOver:
                drawGameOver(g);
                break;

            case stateComplete:
                drawComplete(g);
                break;
        }
    }

    private void drawLoading(Graphics g) {
        g.drawImage(CandyGame.background, 0, 0, Graphics.LEFT | Graphics.TOP);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        drawText(g, "Loading...", centerX + 1, centerY + 1, Graphics.TOP | Graphics.HCENTER, textColor);
    }

    private void drawGameOver(Graphics g) {
        drawBoard(g);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        drawText(g, "Game Over", centerX, centerY + 1, Graphics.TOP | Graphics.HCENTER, textColor);
    }

    private void drawComplete(Graphics g) {
        drawBoard(g);
        if (stateTimer < 2000L) {
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            drawText(g, "Complete", centerX + 1, centerY + 1, Graphics.TOP | Graphics.HCENTER, textColor);
        }
    }

    private void drawWaitReady(Graphics g) {
        drawBoard(g);
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
        drawText(g, "Wait Ready", centerX, centerY, Graphics.TOP | Graphics.HCENTER, textColor);
    }

    /**
     * Background and tiles are clipped to the area above the bottom bar so tiles never cover it;
     * the clip is then widened again for the bar, preview and cursor.
     */
    private void drawBoard(Graphics g) {
        g.setClip(0, 0, width, height - barHeight);
        drawBackground(g);
        drawTiles(g);
        if (clearingMatches) {
            drawMatchedTiles(g);
        }
        g.setClip(0, 0, width, height);
        drawBottomBar(g);
        drawProgressBar(g);
        drawCursor(g);
    }

    /**
     * A black copy drawn one pixel down and right first leaves a drop shadow behind the coloured
     * text.
     */
    private void drawText(Graphics g, String text, int x, int y, int anchor, int color) {
        g.setColor(0);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Outside the complete state, the darkened background is drawn with the level number, counted
     * from 1, at the top right; the complete state shows the undarkened image.
     */
    private void drawBackground(Graphics g) {
        if (state != stateComplete) {
            if (images != null && images[1] != null) {
                g.drawImage(images[1], 0, 0, Graphics.LEFT | Graphics.TOP);
            }
            String levelText = "Level:" + (1 + level);
            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            drawText(g, levelText, width - 1, 1, Graphics.TOP | Graphics.RIGHT, textColor); //LEVEL
        } else {
            if (images != null && images[0] != null) {
                g.drawImage(images[0], 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Fills the bar strip in blue; the score is then printed at the top-left corner of the screen,
     * not inside the bar, and is hidden in the complete state.
     */
    private void drawBottomBar(Graphics g) {
        g.setColor(0x0000ff);
        g.fillRect(0, height - barHeight, width, barHeight); //cuadrado bar
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
        if (state != stateComplete) {


            g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            drawText(g, String.valueOf(score), 1, 1, Graphics.LEFT | Graphics.TOP, textColor);

        }
    }

    /**
     * The red line shows moves left, starting at full width and shrinking evenly from both ends;
     * the next row's preview tiles sit just below it.
     */
    private void drawProgressBar(Graphics g) {

        g.setColor(0);
        int barY = height - barHeight;
        g.drawLine(0, barY, width, barY); //linea negra encima barra
        g.setColor(0xffffff); 
        barY++;
        g.drawLine(0, barY, width, barY);
        g.setColor(0xff0000);
        // Example: width 128, initialMoves 10, movesLeft 5 gives remaining 64 and margin 32, so
        // red runs from x 32 to 96. startLevel sets initialMoves to 10 or more.
        int remaining = width - width * movesLeft / initialMoves;
        int margin = remaining >> 1;
        g.drawLine(margin, barY, width - margin, barY);

        g.setColor(0xffffff);
        // Shows as many preview tiles as ticks have passed, capped at one less than the column
        // count.
        int displayCount = pendingRows < nextColors.length ? pendingRows : nextColors.length - 1;
        for (byte i = 0; i < displayCount; i++) {
            g.drawImage(images[2 + nextColors[i]],
                    gridOffsetX + i * tileSize, (height - barHeight) + 2, Graphics.LEFT | Graphics.TOP);
        }

        barY += tileSize + 2;
        g.drawLine(0, barY, width, barY);
        g.setColor(0);
        g.drawLine(0, barY + 1, width, barY + 1);
    }

    /**
     * Tiles are drawn from their own pixel positions, anchored bottom-left, not from grid indices,
     * so a moving tile appears where its animation has put it.
     */
    private void drawTiles(Graphics g) {
        for (int col = 0; col < gridCols; col++) {
            for (int row = 0; row < gridRows; row++) {
                Jumper tile = grid[row][col];
                if (tile != null)
                {
                    g.drawImage(images[2 + tile.type],
                            gridOffsetX + tile.posX, tile.posY, Graphics.BOTTOM | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * Cursor row 0 sits on the bar's top edge, with each higher row tileSize pixels further up,
     * matching the grid's bottom-up numbering.
     */
    private void drawCursor(Graphics g) {
        if (cursorShown && state == statePlaying) {
            g.drawImage(selectionActive ? images[7] : images[6],
                    gridOffsetX + cursorCol * tileSize,
                    height - barHeight - cursorRow * tileSize,
                    Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    public void update(long deltaTime) {
        // Time accumulates before any state acts, so every timeout below measures from the last
        // stateTimer reset.
        stateTimer += deltaTime;
        switch (state) {
            case stateLoading:
                // Loading takes one frame: the level is built synchronously, then a one-second
                // wait screen follows.
                stopMusic();
                startLevel();
                state = stateWaitReady;
                stateTimer = 0L;
                break;

            case statePlaying:
                // gameOver and levelComplete are raised inside advanceRows; they are checked
                // before updateGame so a finished board never advances again.
                if (gameOver) {
                    state = stateGameOver;
                    stateTimer = 0L;
                    playConfirmSound(); //musica perder
                } else if (levelComplete) {
                    levelComplete = false;
                    state = stateComplete;
                    stateTimer = 0L;
                    completeTimer = 0;
                    // launchAllTiles lifts every remaining tile off the grid for the win effect,
                    // drawn while clearingMatches is set.
                    launchAllTiles();
                } else {
                    updateGame(deltaTime);
                }
                break;

            case stateWaitReady:
                if (stateTimer > 1000L) {
                    state = statePlaying;
                    stateTimer = 0L;
                }
                break;

            case stateGameOver:
                if (stateTimer > 4000L) {
                    stateTimer = 0L;
                    stopMusic();
                    GameController.instance.navigate(GameController.MENU);
                }
                break;

            case stateComplete:
                completeTimer += (int) deltaTime;
                if (completeTimer > 1000) {
                    completeTimer = 0;
                    playTickSound();
                }

                if (clearingMatches) //efecto victoria
                {
                    updateMatchedTiles((int) deltaTime);
                }

                // After five seconds the screen waits for fire; a press made earlier stays pending
                // and is acted on at once.
                if (stateTimer > 5000L) {
                    if (!firePressed) {
                        return;
                    }
                    firePressed = false;
                    // Past the last of the four levels, level is stepped back to 3 and play
                    // returns to the menu; otherwise the new level becomes current (and maxLevel
                    // if higher), and loading rebuilds the board.
                    if (++level >= levelCount) {
                        --level;
                        stopMusic();
                        GameController.instance.navigate(GameController.MENU);
                    } else {
                        if (CandyGame.maxLevel < level) {
                            CandyGame.maxLevel = level;
                        }
                        CandyGame.level = level;
                        computeFallDelay();
                        state = stateLoading;
                        stateTimer = 0L;
                    }
                }
                break;
        }
    }

    public void updateGame(long deltaTime) {
        // Cursor moves wrap at the board edges, e.g. left from column 0 goes to gridCols - 1.
        if (leftPressed) //izq cursor
        {
            if (--cursorCol < 0) {
                cursorCol = gridCols - 1;
            }
            leftPressed = false;
        }
        if (rightPressed) { //cursor der
            if (++cursorCol >= gridCols) {
                cursorCol = 0;
            }
            rightPressed = false;
        }
        // upPressed lowers cursorRow, which with row 0 at the bottom moves the cursor down on
        // screen; downPressed moves it up.
        if (upPressed) {
            if (--cursorRow < 0) {
                cursorRow = gridRows - 1;
            }
            upPressed = false;
        }
        if (downPressed) {
            if (++cursorRow >= gridRows) {
                cursorRow = 0;
            }
            downPressed = false;
        }
        // The selection ends on the first frame after all three animations have stopped; this runs
        // before the fire check, so a pending press can start the next match in that same frame.
        if (selectionActive && !clearingMatches && !fallAnimating && !shiftAnimating) {
            selectionActive = false;
        }
        if (firePressed && !selectionActive) {
            selectionActive = true;
            firePressed = false;
            tryMatch(); //toma todos los iguales del color
        }
        // While a selection runs only the animations advance; the row timer resumes once it ends.
        if (selectionActive) {
            if (clearingMatches) //SE SELECCIONAN LOS MATCH Y SE BORRAN
            {
                updateMatchedTiles((int) deltaTime);
            }
            if (fallAnimating) //CUANDO LOS SELECCIONE TODOS CAE
            {
                updateFallingTiles((int) deltaTime);
            }
            if (shiftAnimating) {
                updateShiftingTiles((int) deltaTime);
            }
        } else {
            updateRowTimer((int) deltaTime);
        }
    }

    /**
     * A sound plays for each column whose second-highest cell is filled, one row short of the top.
     * A filled top row ends the game before anything moves, and using the last move completes the
     * level; in neither case is a row added.
     */
    private void advanceRows() {
        for (int col = 0; col < gridCols; col++) {
            if (grid[gridRows - 2][col] != null) {
                playCascadeSound();
            }
        }
        for (int col = 0; col < gridCols; col++)
        {
            if (grid[gridRows - 1][col] != null) {
                gameOver = true;
                return;
            }
        }

        movesLeft--;
        if (movesLeft <= 0) //si se quedo sin cantidad
        {
            levelComplete = true;
            return;
        }
        fallDelay -= 4;
        // Copies from the top down so each tile moves one row up without overwriting another; row
        // index and posY change together so drawing follows the grid. The new bottom tile takes
        // its colour from nextColors.
        for (byte col = 0; col < gridCols; col++) {
            for (byte row = (byte) (gridRows - 2); row >= 0; row--) {
                grid[row + 1][col] = grid[row][col];
                if (grid[row + 1][col] != null) {
                    grid[row + 1][col].row++;
                    grid[row + 1][col].posY -= tileSize;
                }
            }
            grid[0][col] = Jumper.obtain((byte) 0, col, nextColors[col]);
        }
    }

    private void updateRowTimer(int deltaTime) {
        // One frame can cover several ticks: with fallDelay 650 and rowTimer 1400, pendingRows
        // grows by 2 and 100 ms carries over.
        rowTimer += deltaTime;
        if (rowTimer > fallDelay) //fall row
        {
            pendingRows = (byte) (pendingRows + rowTimer / fallDelay);
            rowTimer %= fallDelay;
            // Once more ticks have passed than there are columns, the previewed row is pushed in
            // and a fresh random preview is chosen.
            if (pendingRows > gridCols) //si se paso
            {
                advanceRows();
                pendingRows = 0;
                for (int col = 0; col < gridCols; col++)
                {
                    // nextInt() % 4 lies in -3..3; negating the negative values maps every result
                    // to 0..3, the tile types.
                    nextColors[col] = (byte) (random.nextInt() % candyKindCount);
                    if (nextColors[col] < 0) {
                        nextColors[col] = (byte) (-nextColors[col]); //num positivo
                    }

                }

                // In easy mode, a column whose second-highest cell is filled gets its current
                // bottom tile's colour, also copied to the column on its right (on its left for
                // the last column); the loop then skips the neighbour it copied into.
                if (difficulty == 0)
                {
                    for (int col = 0; col < gridCols; col++) {
                        if (grid[gridRows - 2][col] != null) {
                            nextColors[col] = grid[0][col].type;//se toma valor nuevo
                            col++;
                            if (col < gridCols) {
                                nextColors[col] = nextColors[col - 1];
                            } else {
                                --col; //si esta afuera vuelvo hacia atras
                                nextColors[col - 1] = nextColors[col];
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The fall ends only when no tile in fallingTiles is still active; only then does settleTiles
     * start closing empty columns.
     */
    private void updateFallingTiles(int deltaTime) {
        boolean allLanded = true;
        int count = fallingTiles.size();
        for (int i = 0; i < count; i++) //CONTADOR PARA VER CUANDO BAJANDO TODOS
        {
            Jumper tile = (Jumper) fallingTiles.elementAt(i);
            tile.update(deltaTime);
            if (allLanded && tile.active) {
                allLanded = false;
            }
        }
        if (allLanded) {
            fallingTiles.removeAllElements();
            fallAnimating = false;
            settleTiles();
        }
    }

    /**
     * Once every sliding tile is inactive the shift ends, which, with the other two flags clear,
     * lets updateGame end the selection.
     */
    private void updateShiftingTiles(int deltaTime) {
        boolean allDone = true;
        int count = shiftingTiles.size();
        for (int i = 0; i < count; i++) //MOVIMIENTO HORIZONTAL
        {
            Jumper tile = (Jumper) shiftingTiles.elementAt(i);
            tile.update(deltaTime);
            if (allDone && tile.active) {
                allDone = false;
            }
        }
        if (allDone) {
            shiftAnimating = false;
            shiftingTiles.removeAllElements();
        }
    }

    /**
     * Serves both the match explosion and the level-complete effect; when every launched tile is
     * inactive, it disposes them and stops the sound.
     */
    private void updateMatchedTiles(int deltaTime) {
        boolean allDone = true;
        int count = matchedTiles.size();
        for (int i = 0; i < count; i++) //SE RECORREN LOS MATCHEADOS
        {
            Jumper tile = (Jumper) matchedTiles.elementAt(i);
            tile.update(deltaTime);
            if (allDone && tile.active) {
                allDone = false;
            }
        }

        if (allDone) //TERMINA UNA VICTORIA
        {
            clearingMatches = false;
            matchedTiles.disposeAll();
            stopMusic();
        }
    }

    private void drawMatchedTiles(Graphics g) {
        for (int i = matchedTiles.size() - 1; i >= 0; i--) {
            try {
                Jumper tile = (Jumper) matchedTiles.elementAt(i);
                g.drawImage(images[2 + tile.type],
                        gridOffsetX + tile.posX, tile.posY, Graphics.BOTTOM | Graphics.LEFT);
            } catch (ArrayIndexOutOfBoundsException e) {
            }
        }
    }

    private void clearSelection() {
        playSwapSound();
        int count = matchedTiles.size();
        // Score doubles per tile up to 9 tiles, then grows linearly: 3 tiles give 8, 9 give 512,
        // 10 give 1024 + 80 = 1104. Each tile is then launched with its list index.
        score += count < 10 ? 1 << count : 1024 + 8 * count;

        for (int i = 0; i < count; i++) //funcion para explotar los matcheos
        {
            Jumper tile = (Jumper) matchedTiles.elementAt(i);
            tile.launch(i);
        }
    }

    /**
     * Scans each column the match touched, from the bottom up; offset counts the empty cells
     * passed so far as a negative number, and each tile above a gap moves down by that many rows.
     */
    private void collapseColumns() {
        fallingTiles.removeAllElements();
        for (int col = 0; col < gridCols; col++) {
            if ((clearedColumns & 1 << col) != 0) {
                // Example: rows 0 and 1 empty and a tile at row 2 gives offset -2, so the tile
                // moves to row 0 and drops two rows.
                byte offset = 0;
                for (int row = 0; row < gridRows; row++) {
                    Jumper tile = grid[row][col];
                    if (tile == null) {
                        offset--;
                    } else if (offset < 0) {
                        grid[row][col] = null;
                        grid[row + offset][col] = tile;
                        tile.drop(offset);
                        fallingTiles.addElement(tile);
                    }
                }
            }
        }
        // With nothing falling, the column closing runs straight away, so both paths reach
        // settleTiles.
        if (fallingTiles.size() > 0) {
            fallAnimating = true;
        } else {
            settleTiles();
        }
    }

    /**
     * Closes empty columns toward the middle: columns from midCol rightwards slide left over empty
     * ones, and columns left of midCol slide right. A column counts as empty when its bottom cell
     * is null, as collapseColumns has already packed tiles down.
     */
    private void settleTiles() {
        shiftingTiles.removeAllElements();
        // Shift binds weaker than +, so this is (1 + gridCols) / 2: 16 columns give 8, 15 give 8.
        int midCol = 1 + gridCols >> 1; //divide por 2 
        byte shift = 0;
        for (int col = midCol; col < gridCols; col++) {
            if (grid[0][col] == null) {
                // shift counts empty columns passed, negative on this side; e.g. with column 8
                // empty, column 9's stack moves into column 8.
                shift--;
            } else if (shift != 0) {
                // Moves the column's cells up to its first empty one, updating grid index and
                // animation together.
                for (int row = 0; row < gridRows && grid[row][col] != null; row++) {
                    Jumper tile = grid[row][col];
                    grid[row][col + shift] = tile;
                    grid[row][col] = null;
                    tile.slide(shift);
                    shiftingTiles.addElement(tile);
                }
            }
        }
        shift = 0;
        // Mirror of the pass above: walking leftwards, shift is positive and stacks slide right.
        for (int col = midCol - 1; col >= 0; col--) { //por momentos hay espacios vacios
            if (grid[0][col] == null) {
                shift++;
            } else if (shift != 0) {
                for (int row = 0; row < gridRows && grid[row][col] != null; row++)
                {
                    Jumper tile = grid[row][col];
                    grid[row][col + shift] = tile;
                    grid[row][col] = null;
                    tile.slide(shift);
                    shiftingTiles.addElement(tile);
                }
            }
        }
        if (shiftingTiles.size() > 0) {
            shiftAnimating = true;
        }
    }

    /**
     * -6 leaves for the menu; -3, -4, -1, -2 and keys 4, 6, 2, 8 steer the cursor; star, 5, pound
     * and -5 set the fire flag. Other codes are ignored.
     */
    public void handleKey(int keyCode) {
        if (keyCode == -6) { //CANCELAR CON SOFT IZQ
            GameController.instance.navigate(GameController.MENU);
        } else if (keyCode == -3 || keyCode == Canvas.KEY_NUM4) {  //cursor
            synchronized (this) {
                leftPressed = true;
            }
        } else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6) {
            synchronized (this) {
                rightPressed = true;
            }
        } else if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
            synchronized (this) {
                downPressed = true;
            }
        } else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
            synchronized (this) {
                upPressed = true;
            }
        } else if (keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_NUM5) {
            if (keyCode == Canvas.KEY_POUND) {
                synchronized (this) {
                    firePressed = true;
                }
            } else if (keyCode == -5 || keyCode == -6) {
                synchronized (this) {
                    firePressed = true;
                }
            }
        } else {
            synchronized (this) {
                firePressed = true;
            }
        }
    }

    /**
     * Same mapping as handleKey without the menu key, so holding a direction keeps stepping the
     * cursor.
     */
    public void onKeyRepeat(int keyCode) {
        if (keyCode == -3 || keyCode == Canvas.KEY_NUM4) {
            synchronized (this) {
                leftPressed = true;
            }
        } else if (keyCode == -4 || keyCode == Canvas.KEY_NUM6) {
            synchronized (this) {
                rightPressed = true;
            }
        } else if (keyCode == -1 || keyCode == Canvas.KEY_NUM2) {
            synchronized (this) {
                downPressed = true;
            }
        } else if (keyCode == -2 || keyCode == Canvas.KEY_NUM8) {
            synchronized (this) {
                upPressed = true;
            }
        } else if (keyCode != Canvas.KEY_STAR && keyCode != Canvas.KEY_NUM5) {
            if (keyCode == Canvas.KEY_POUND) {
                synchronized (this) {
                    firePressed = true;
                }
            } else if (keyCode == -5) {
                synchronized (this) {
                    firePressed = true;
                }
            }
        } else {
            synchronized (this) {
                firePressed = true;
            }
        }
    }

    /**
     * Drops the previous level's images and tiles before startLevel reloads; grid tiles are handed
     * back through Jumper.release, and System.gc asks for the memory before new images are
     * decoded.
     */
    private void releaseResources() {
        if (images != null) {
            for (int i = 0; i < images.length; i++) {
                images[i] = null;
            }
        }

        if (grid != null) {
            for (int row = 0; row < grid.length; row++) {
                for (int col = 0; col < grid[row].length; col++) {
                    if (grid[row][col] != null) {
                        grid[row][col].release();
                    }
                    grid[row][col] = null;
                }
                grid[row] = null;
            }
        }
        grid = null;
        nextColors = null;
        pendingTiles.removeAllElements();
        fallingTiles.removeAllElements();
        shiftingTiles.disposeAll();
        matchedTiles.disposeAll();
        System.gc();
    }

    private void startLevel() { //ANCHO/TILES/NIVEL FACIL-DIFICIL
        releaseResources();
        String[] resources;
        String candyPath;

        // The candy path appears twice, so loadImages shares one image for indices 0 and 1 until
        // index 1 is replaced with the darkened copy below.
        if (difficulty == 0) {
            candyPath = candyImagePaths[level];
            resources = new String[]{candyPath, candyPath, "/bl1.png",
                        "/bl2.png", "/bl3.png", "/bl4.png",
                        "/cursor.png", "/cursor_sel.png"};

            tileSize = 8;
            barHeight = defaultBarHeight;//escalado
            images = loadImages(resources);

        } else {
            candyPath = candyImagePaths[level];
            resources = new String[]{candyPath, candyPath, "/bl1.png",
                        "/bl2.png", "/bl3.png", "/bl4.png",
                        "/cursor.png", "/cursor_sel.png"};

            tileSize = 8;
            barHeight = defaultBarHeight;//escalado
            images = loadImages(resources); 
        }

        // Darkens the board area: the background is copied onto a full-screen mutable image, a
        // polygon over everything above the bar is filled with black at alpha 0x8F through Nokia
        // DirectGraphics, and an immutable copy becomes images[1].
        int[] sx = new int[]{0, width, width, 0};
        int[] sy = new int[]{0, 0, height - barHeight, height - barHeight};
        Image fullScreenImage = Image.createImage(width, height);
        DirectGraphics dg = DirectUtils.getDirectGraphics(fullScreenImage.getGraphics());
        dg.drawImage(images[0], 0, 0, Graphics.LEFT | Graphics.TOP, 0);
        dg.fillPolygon(sx, 0, sy, 0, 4, 0x8F000000); //oscurece el area del tablero
        images[1] = Image.createImage(fullScreenImage);
        // Columns fill the width and rows fill the height above the bar, with leftover width split
        // evenly; e.g. width 130 with tileSize 8 gives 16 columns and gridOffsetX 1.
        gridCols = width / tileSize;
        gridRows = (height - barHeight) / tileSize;
        // Jumper reads these statics to place tiles in pixels, so they are set before any tile is
        // obtained.
        Jumper.tileSize = tileSize;
        Jumper.boardBottom = height - barHeight;
        gridOffsetX = width - gridCols * tileSize >> 1;
        grid = new Jumper[gridRows][gridCols];
        nextColors = new byte[gridCols];
        // Starting stack height is half the rows plus level + 1, two less in easy mode; moves are
        // 10, 12, 15 and 17 for levels 0 to 3.
        int tileCount = (gridRows >> 1) + level + 1;
        initialMoves = movesLeft = 10 + level * 2 + level / 2;
        if (difficulty == 0) { //modo facil
            tileCount -= 2;
        }
        for (byte col = 0; col < gridCols; col++) {
            byte lastType = 0;
            for (byte row = 0; row < gridRows; row++) {
                if (row < tileCount)
                {
                    lastType = (byte) (random.nextInt() % candyKindCount);
                    if (lastType < 0) {
                        lastType = (byte) (-lastType);
                    }
                    grid[row][col] = Jumper.obtain(row, col, lastType);
                } else
                {
                    grid[row][col] = null;
                }
            }
            // The first preview colour of each column repeats its top tile's type, or 0 if the
            // column starts empty.
            nextColors[col] = lastType;
        }
        cursorCol = gridCols >> 1;
        cursorRow = gridRows >> 1;
        cursorShown = true;
        selectionActive = false;
    }

    /**
     * Consecutive equal paths share one Image; if a load throws IOException, the entries from that
     * path onward stay null.
     */
    public static Image[] loadImages(String[] paths) { //CARGA IMAGENES USADAS x IMAGE
        Image[] images = new Image[paths.length];
        try {
            images[0] = Image.createImage(paths[0]);
            for (int i = 1; i < images.length; i++) {
                if (paths[i].equals(paths[i - 1])) {
                    images[i] = images[i - 1];
                } else {
                    images[i] = Image.createImage(paths[i]);
                }
            }
        } catch (IOException e) {
        }
        return images;
    }

    /**
     * Moves every remaining tile out of the grid into matchedTiles, launching each with col + row,
     * so tiles on one diagonal get the same value.
     */
    private void launchAllTiles() {
        playSwapSound();
        matchedTiles.disposeAll(); // LIBERAN RECURSOS
        for (int row = 0; row < gridRows; row++) {
            for (int col = 0; col < gridCols; col++) {
                Jumper tile = grid[row][col];
                if (tile != null) {
                    matchedTiles.addElement(tile);
                    grid[row][col] = null;
                    tile.launch(col + row);
                }
            }
        }

        clearingMatches = true;
    }

    /**
     * Flood fill from the cursor tile over neighbours of the same type, with pendingTiles as an
     * explicit stack. Fewer than 3 connected tiles leave the grid untouched.
     */
    private void tryMatch() { //SE SELECCIONAN
        // An empty cell under the cursor ends the selection at once.
        Jumper tile = grid[cursorRow][cursorCol];

        if (tile != null) {
            byte targetType = tile.type; //cursor
            matchedTiles.disposeAll();
            pendingTiles.push(tile);
            while (!pendingTiles.empty()) {
                tile = (Jumper) pendingTiles.pop(); //iguales se van restando

                // A tile can be pushed more than once before it is popped, so membership is
                // checked again here by row and column.
                if (!matchedTiles.hitTest(tile.row, tile.column)) {
                //mismo color-> marco
                    matchedTiles.addElement(tile); //SE GUARDAN LOS COMBO
                    // Neighbours below, left, above and right are pushed only if in range,
                    // present, of the target type and not yet matched.
                    if (tile.row > 0 && grid[tile.row - 1][tile.column] != null
                            && grid[tile.row - 1][tile.column].type == targetType
                            && !matchedTiles.hitTest(tile.row - 1, tile.column)) {
                        pendingTiles.push(grid[tile.row - 1][tile.column]);
                    }
                    if (tile.column > 0 && grid[tile.row][tile.column - 1] != null
                            && grid[tile.row][tile.column - 1].type == targetType
                            && !matchedTiles.hitTest(tile.row, tile.column - 1)) {
                        pendingTiles.push(grid[tile.row][tile.column - 1]);
                    }
                    if (tile.row < gridRows - 1 //ARRIBA
                            && grid[tile.row + 1][tile.column] != null
                            && grid[tile.row + 1][tile.column].type == targetType
                            && !matchedTiles.hitTest(tile.row + 1, tile.column)) {
                        pendingTiles.push(grid[tile.row + 1][tile.column]);
                    }
                    if (tile.column < gridCols - 1//ESTE
                            && grid[tile.row][tile.column + 1] != null
                            && grid[tile.row][tile.column + 1].type == targetType
                            && !matchedTiles.hitTest(tile.row, tile.column + 1)) {
                        pendingTiles.push(grid[tile.row][tile.column + 1]);
                    }
                }
            }
            // A group of three or more is removed from the grid first, then launched and scored,
            // then the columns collapse; collapseColumns relies on those cells already being null.
            if (matchedTiles.size() >= 3) //3 igual
            {
                clearedColumns = 0;
                for (int i = 0; i < matchedTiles.size(); i++) {
                    tile = (Jumper) matchedTiles.elementAt(i);
                    grid[tile.row][tile.column] = null;
                    clearedColumns |= 1 << tile.column;
                }
                clearingMatches = true;
                clearSelection();
                collapseColumns();
                return;
            }

        }
        // Smaller groups leave the grid untouched and end the selection, so the row timer runs
        // again from the next frame.
        selectionActive = false;
        matchedTiles.removeAllElements();
    }

    private void playConfirmSound() {
        // Stops whatever is playing before the confirm sound, which marks game over.
        sfx.stop();
        sfx.resume();
        sfx.playConfirm();
    }

    private void playSwapSound() {
        sfx.resume();
        sfx.playWin();
    }

    private void playCascadeSound() {
        sfx.resume();
        sfx.playCursor();
    }

    private void playTickSound() {
        sfx.flashLights();
    }

    private void stopMusic() {
        sfx.stop();
    }
}

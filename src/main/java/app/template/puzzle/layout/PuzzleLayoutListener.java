package app.template.puzzle.layout;

/**
 * Told when a PuzzleView has laid out its area.
 */
public interface PuzzleLayoutListener {
    void layout();
}

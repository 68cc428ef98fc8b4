/*
 * A presenter contract whose close call says whether all menus are closing.
 */
package app.fingerprint;

/**
 * Presents a menu and closes it.
 */
public interface MenuPresenter {
    void close(boolean allMenusAreClosing);
}

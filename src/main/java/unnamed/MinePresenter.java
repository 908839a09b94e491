/*
 * A presenter subtype with no members of its own.
 */
package unnamed;

public class MinePresenter extends BasePresenter {
}

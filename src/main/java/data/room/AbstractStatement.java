/*
 * Abstract base with no members of its own, implementing two interfaces.
 */
package data.room;

public abstract class AbstractStatement implements C0.d_2, y0.e_2 {

}

/*
 * Identifies a dialog by name plus an optional chain of parents. Equality, hash and text all walk
 * that chain, so two ids match only when every level matches. For example, new DialogId("b", new
 * DialogId("a")) prints as "a/b".
 */
package dialogs;

import java.io.Serializable;
import java.util.Objects;

/** Names a dialog manager; parentId is the id of its parent. Equal by value. */
public class DialogId implements Serializable {
    public final String name;
    /**
     * This field is mutable and feeds the hash, so an id must not be changed while it is a map
     * key.
     */
    public DialogId parentId;

    public DialogId(String name) {
        this(name, null);
    }

    public DialogId(String name, DialogId parentId) {
        this.name = name;
        this.parentId = parentId;
    }

    @Override
    public DialogId clone() {
        return new DialogId(name, parentId == null ? null : parentId.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DialogId && Objects.equals(name, ((DialogId) o).name) && Objects.equals(parentId, ((DialogId) o).parentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, parentId);
    }

    @Override
    public String toString() {
        return parentId == null ? name : parentId + "/" + name;
    }
}

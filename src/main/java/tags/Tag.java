/*
 * Identifies a fragment changer by its name and, through target, by the chain of parent tags above
 * it. Two tags are equal, and hash alike, only when their whole chains match.
 */
package tags;

import java.io.Serializable;
import java.util.Objects;

/** Names a fragment changer; target is the tag of its parent. Equal by value. */
public class Tag implements Serializable {
    public final String name;
    public Tag target;

    public Tag(String name) {
        this(name, null);
    }

    public Tag(String name, Tag target) {
        this.name = name;
        this.target = target;
    }

    @Override
    public Tag clone() {
        // Copies the whole parent chain, so changing a target on the copy or on one of its parents
        // leaves the original unchanged.
        return new Tag(name, target == null ? null : target.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Tag && Objects.equals(name, ((Tag) o).name) && Objects.equals(target, ((Tag) o).target);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, target);
    }

    @Override
    public String toString() {
        // Prints the chain from its root; a tag "b" whose target is "a" prints "a/b".
        return target == null ? name : target + "/" + name;
    }
}

/*
 * A disposable whose execute first detaches its TaskScope and then releases the scope's owner;
 * every kind value takes this same path.
 */
package unnamed;

public final class TaskRunnable implements Disposable {

    public final byte kind;
    public final TaskScope target;

    public TaskRunnable(TaskScope target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        byte kind = this.kind;
        TaskScope target = this.target;

        switch (kind) {
            case 0:
            default:
                target.detach();
                target.owner.release();
                break;
        }
    }
}

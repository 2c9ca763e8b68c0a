/* Stand-in for ButterKnife 8 (Unbinder): undoes one binding. */
package butterknife;

public interface Unbinder {
    void unbind();

    // returned when the target has no binding class
    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}

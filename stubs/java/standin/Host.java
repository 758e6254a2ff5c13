// Stand-in host output, written for this mod (not part of Minecraft): what the game shows the player is printed here.
package standin;

public final class Host {
    private Host() {
    }

    public static void print(String line) {
        System.out.println(line);
        System.out.flush();
    }
}

package views;

// Adds to a host's menu.
public interface MenuContributor {
}

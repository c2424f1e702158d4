package common;

public class SharedInstance {
}

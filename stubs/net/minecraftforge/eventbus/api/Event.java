// Stand-in for Forge 47, not the real class: an event with its result.
package net.minecraftforge.eventbus.api;

public class Event {
	private Result result = Result.DEFAULT;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}

	public enum Result {
		DENY, DEFAULT, ALLOW
	}
}

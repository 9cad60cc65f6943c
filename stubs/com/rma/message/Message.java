// Stand-in for the host framework's Message: a line of text for the message pane (the colour it
// would be shown in is not kept, as there is no message pane here).
package com.rma.message;

import java.awt.Color;

public class Message
{
	private final String _text;

	public Message(String text, Color color)
	{
		_text = text;
	}

	public String getText()
	{
		return _text;
	}
}

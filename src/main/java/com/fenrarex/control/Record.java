/*
 * Turns an x coordinate into a level from 2 to 10. In the outer quarters of the width the level
 * rises in tenth-of-a-quarter steps toward each edge, and anywhere in the middle half it is 10.
 */
package com.fenrarex.control;

public class Record 
{
	
	
	public int getDegrees(float x,float width)
	{
		int back = 2;
		
		float width1 = width/4;
		float width2 = width*3/4;

		// Left quarter: with width 400, x=5 is under 10 and gives 10, while x=95 gives 2.
		if (x < width1/10)
			back = 10;
		else if (x < width1/5)
			back = 9;
		else if (x < width1*3/10)
			back = 8;
		else if (x < width1*2/5)
			back = 7;
		else if (x < width1*5/10)
			back = 6;
		else if (x < width1*3/5)
			back = 5;
		else if (x < width1*7/10)
			back = 4;
		else if (x < width1*4/5)
			back = 3;
		else if(x<width1*9/10)
			back = 2;
		else if (x < width1)
			back = 2;
		else
		{
			// x-width2 is negative only in the middle half, which reaches the last else. With
			// width 400, x=330 gives 30, which passes >20 and returns 3.
			if (x-width2 > width1*9/10)
				back = 10;
			else if (x-width2 > width1*4/5)
				back = 9;
			else if (x-width2 > width1*7/10)
				back = 8;
			else if (x-width2 > width1*3/5)
				back = 7;
			else if (x-width2 > width1*5/10)
				back = 6;
			else if (x-width2 > width1*2/5)
				back = 5;
			else if (x-width2 > width1*3/10)
				back = 4;
			else if (x-width2 > width1/5)
				back = 3;
			else if (x-width2 >= 0)
				back = 2;
			else
				back = 10;
		}
		
		
		
		return back;
	}
	
}

/*
 * Small helpers: a random int from 0 up to but not including multiple, and an in-place bubble sort
 * into descending order.
 */
package com.evrelix;

public class gameutil {

	 public int getRandomInt(int multiple)  
	    {  
	        return (int)(Math.random() *  multiple );  
	    } 
	 
		 public void sort(int[] A)
		{ //冒泡排序\交换排序
			int n = A.length;
			boolean xflag = false;
			// Stops early once a full pass makes no swap, which xflag records.
			for(int i = 0; i <= n-2 && !xflag; i++)
			{
				xflag = true;
				for(int j = 0; j <= n-i-2; j++)
				{
					if(A[j] < A[j+1]){
						swap(j,j+1,A,n);
						xflag = false;
					}
				}
			}
		}

		void swap(int pos1,int pos2,int[] A,int n)
		{
			if((pos1 < n) && (pos1 >= 0) && (pos2 < n) && (pos2 >= 0))
			{
				int temp = A[pos1];
				A[pos1] = A[pos2];
				A[pos2] = temp;
			}
		}
}

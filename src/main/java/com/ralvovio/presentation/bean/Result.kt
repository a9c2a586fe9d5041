package com.ralvovio.presentation.bean

class Result
